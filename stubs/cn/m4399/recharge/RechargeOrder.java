/* Stand-in for the 4399 operate center SDK, which is not in this build: no store, no network. */
package cn.m4399.recharge;

/** One recharge: the amount in yuan and the item's name. */
public class RechargeOrder {
    private final String money;
    private final String name;

    public RechargeOrder(String money, String name) {
        this.money = money;
        this.name = name;
    }

    @Override
    public String toString() {
        return money + " yuan for " + name;
    }
}

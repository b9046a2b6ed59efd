/* Stand-in for the 4399 operate center SDK, which is not in this build: no store, no network. */
package cn.m4399.operate;

import android.content.Context;

/** The operate center's settings; build() makes them the ones in force. */
public class OperateCenterConfig {
    private static OperateCenterConfig current;

    private int orientation;
    private String gameName;
    private String gameKey;

    public static OperateCenterConfig getConfig() {
        return current;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getGameName() {
        return gameName;
    }

    public String getGameKey() {
        return gameKey;
    }

    public static class Builder {
        private final OperateCenterConfig config = new OperateCenterConfig();

        public Builder(Context context) {
        }

        /** The stand-in has no SDK log to turn on. */
        public Builder setDebugEnabled(boolean enabled) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            config.orientation = orientation;
            return this;
        }

        /** The stand-in takes no money, so paying more than asked has no meaning here. */
        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setGameName(String gameName) {
            config.gameName = gameName;
            return this;
        }

        public Builder setGameKey(String gameKey) {
            config.gameKey = gameKey;
            return this;
        }

        public OperateCenterConfig build() {
            current = config;
            return config;
        }
    }
}

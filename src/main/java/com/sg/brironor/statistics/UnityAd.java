/*
 * Decides whether, when and how banner, interstitial and video requests are passed to one inner ad
 * implementation (`ad`), using string config values re-read from `unity` on every `showAd`.
 * `initAd` must run first: it stores the context, creates the `Timer` used for delayed
 * interstitials and banner refresh, and loads the persisted daily count. Interstitials pass
 * through a one-second timer delay, a minimum-interval check against the inner ad's last
 * interstitial time, and a wrapped callback whose `completed` event drives `showclose`.
 * `showclose` counts qualifying completions per calendar day in `SharedPreferences`, and `readRMS`
 * clears that count when the stored date is not today.
 */
package com.sg.brironor.statistics;

import android.content.Context;
import android.content.SharedPreferences;

import com.sg.brironor.pay.Unity;
import com.sg.brironor.pay.UnityADAdapter;
import com.sg.brironor.pay.UnityAdCallback;
import com.sg.brironor.pay.UnityAdInterface;

import java.util.Calendar;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class UnityAd extends UnityADAdapter
{
	boolean isAd;
	boolean isGdt;
	boolean isGdt3;
	boolean isAdClose;
	boolean isDouble;
	boolean isOne;
	boolean isgdt3Inserter;
	boolean isBanner;
	boolean isFirst;
	boolean bannerClose;
	boolean isAdCancel;
	boolean startgame;

	int closeRate;
	/**
	 * Minimum milliseconds between two interstitials, compared in `isOppoTooshort`; comes from
	 * "adClose3", default 5000.
	 */
	int jiangeTime;
	/**
	 * Minimum milliseconds since `bannershowTime` before the refresh task shows the banner again,
	 * from "bannerTime", default 10000.
	 */
	int bannerDelay;
	int bannerRestart;

	/**
	 * Time of the last banner show or banner close; it starts at 0, so the first refresh check
	 * always passes the interval test.
	 */
	long bannershowTime;
	long bannerCloseTime;

	Context context;
 
	boolean MndjAdIn;
	/**
	 * Number of `showclose` hits counted today; persisted by `writeRMS` and zeroed by `readRMS` on
	 * a new day.
	 */
	int clicktime;
	int clicktimeMax;
	int gdtClicktime;

	int year;
	int month;
	int day;
	/**
	 * In-memory counter whose parity decides when `showclose` sets `MndjAdIn`; it is not
	 * persisted, so it starts at 0 on every new instance.
	 */
	int adtime;

	int inserADDownState=0;
	int firstIn=0;
	int index=1;
	/**
	 * Set once the current interstitial is clicked; from then on, failures of that interstitial
	 * are not forwarded to the caller.
	 */
	boolean isadclick=false;
	
	/**
	 * One timer shared by the delayed interstitial tasks and the repeating banner task; tasks run
	 * on the timer's thread, not the UI thread.
	 */
	Timer timer ;
	
	public UnityAd()
	{

	}
	/**
	 * Every ad operation is delegated to this one instance, which also supplies the last
	 * interstitial time used by `isOppoTooshort`.
	 */
	private UnityAdInterface ad = new m4399ad();
	@Override
	public void ApplicationInitAd(Object application)
	{
		ad.ApplicationInitAd(application);
	}

	@Override
	public void initAd(Object activity)
	{
		showTest("initAd:");
		context = (Context)activity;
		ad.initAd(activity);
		// Cancelling the previous timer drops its scheduled tasks, so re-initialising cannot leave
		// a second banner loop running; resetting `isOne` lets the next banner request start a
		// fresh loop.
		if(timer!=null) {
			timer.cancel();
		}
		timer=new Timer();
		isOne=false;
		readRMS();
	}

	@Override
	public void showAd(final int adType, final Map<String, Object> params,final UnityAdCallback callback)
	{
		// Config is read on every request, so a changed value takes effect on the next `showAd`;
		// flags are true only for the exact string "1".
		isAdClose = "1".equals(((Unity)unity).getConfig("adClose1"));
		
		if(((Unity)unity).getConfig("adClose3")==null){
			jiangeTime=5000;
		}
		else{
			jiangeTime = Integer.parseInt(((Unity)unity).getConfig("adClose3"));
		}
		
		isgdt3Inserter=  "1".equals(((Unity)unity).getConfig("mwpay"));
		
		startgame = "0".equals(((Unity)unity).getConfig("startgame"));
		if(!startgame) {
			if(inserADDownState==0) {
				inserADDownState=1;
			}
		}
		if(((Unity)unity).getConfig("dialTime")==null)
		{
			clicktimeMax = 2;
		}
		else{
			clicktimeMax= Integer.parseInt(((Unity)unity).getConfig("dialTime"));
			// dialTime is clamped to at least 1, so the clicktime < clicktimeMax test in
			// showclose can pass while clicktime is 0.
			if(clicktimeMax<1) {
				clicktimeMax=1;
			}
		}
		
		startgame = "0".equals(((Unity)unity).getConfig("startgame"));
		if(!startgame) {
			if(inserADDownState==0) {
				inserADDownState=1;
			}
		}
		isAdCancel= "1".equals(((Unity)unity).getConfig("huoyue"));
		
		showTest("showAd:"+adType);
		
		isAd= "1".equals(((Unity)unity).getConfig("ad360"));
		isGdt=  "1".equals(((Unity)unity).getConfig("gdt"));
		isGdt3=  "1".equals(((Unity)unity).getConfig("exitgame"));
		isDouble=  "1".equals(((Unity)unity).getConfig("load"));
		if(((Unity)unity).getConfig("closeRate")==null) {
			closeRate=0;
		}
		else{
			closeRate=Integer.parseInt( ((Unity)unity).getConfig("closeRate"));
		}
		
		if(((Unity)unity).getConfig("bannerTime")==null) {
			bannerDelay=10*1000;
		}
		else{
			bannerDelay=Integer.parseInt(((Unity)unity).getConfig("bannerTime"));
		}
		if(((Unity)unity).getConfig("bannerTime2")==null) {
			bannerRestart=30*1000;
		}
		else{
			bannerRestart=Integer.parseInt(((Unity)unity).getConfig("bannerTime2"));
		}
		
		isBanner=  "1".equals(((Unity)unity).getConfig("kbz1"));
				
		showTest("isAd:"+isAd+"   isGdt:"+isGdt+"    isGdt3:"+isGdt3+"    isDouble:"+isDouble+"   closeRate:"+closeRate+"   jiangeTime:"+jiangeTime+"  startgame:"+startgame+"  inserADDownState:"+inserADDownState+"    bannerDelay:"+bannerDelay+"     "+bannerRestart+"   isBanner:"+isBanner);
		 // Banners and videos are shown only when "ad360" is "1". Interstitials are always
		 // scheduled and filtered later in `showMiAd`. Other `adType` values are ignored.
		 switch (adType)
		 {
			case 0: // banner
				if(isAd)
				{
					if(isBanner)
					{	
						// With "kbz1" set to "1", the banner goes through the periodic refresh
						// loop; otherwise it is forwarded once with the caller's callback.
						showADBanner( adType,params,callback);
					}
					else
					{
						ad.showAd(adType,params,callback);
					}
				}
				break;
			case 1: // interstitial
				
				// The interstitial is started one second later on the timer thread; the inner ad
				// posts its UI work to the main thread.
				timer.schedule(new TimerTask() {
					
					@Override
				    public void run() {
						
						 showMiAd(adType,params,callback);
				        System.out.println("schedule time："  );
				        
				    }

				}, 1000);
				
				break;
			case 2: // video
				showTest("TYPE_VIDEO");
				if(isAd)
				{
					ad.showAd(adType,params,callback);
				}
			 	break;
		 }
	}

	/**
	 * Only the first call after initAd starts the repeating check, guarded by isOne, so repeated
	 * requests do not stack timers. Later calls only clear bannerClose so refreshing resumes.
	 */
	public void showADBanner(final int adType, final Map<String, Object> params, final UnityAdCallback callback)
	{
		bannerClose = false;
			
		if(!isOne)
		{
			// 每10秒检查一次，间隔足够且未关闭时刷新横幅
			timer.schedule(new TimerTask() {
				@Override
			    public void run() {
				 
					{
						// Checks run every 10 s, so the real gap rounds up to a multiple of 10 s.
						// For example, with `bannerDelay` 15000 and a show at t=0, the check at
						// t=10000 fails and the one at t=20000 refreshes.
						long bannerjiange = System.currentTimeMillis()- bannershowTime;
						if(bannerjiange >= bannerDelay)
						{
							if(!bannerClose) 
							{
								bannershowTime = System.currentTimeMillis();
								
								// Refreshes use a private callback rather than the caller's; its
								// `close` resets `bannershowTime`, so the next refresh waits a
								// full `bannerDelay` from the close.
								ad.showAd(adType,params,new UnityAdCallback() {
									
									@Override
									public void failed(String reason) {
										
									}
									
									@Override
									public void completed() {
										
									}

									@Override
									public void close() {
										bannershowTime = System.currentTimeMillis();
									}

									@Override
									public void click() {
										
									}
								});
								showTest("TYPE_BANNER schedule time："+ bannerClose);
							}				
						}
					}
			    }
			}, 1, 10*1000); 
			
			isOne=true;
		}
	}
	
	public boolean isOppoTooshort() {
		boolean istooshort = false;

		// `getAdcurrentTimeMillis` returns the time the inner ad last started an interstitial, or
		// 0 before any. For example, with `jiangeTime` 5000, a start at t=0 and a request at
		// t=3000, the gap is 3000, so this returns true.
		if ((System.currentTimeMillis() - ad.getAdcurrentTimeMillis()) < jiangeTime) {
			istooshort = true;
		}
		showTest("isAdTooshort "+istooshort);
		return istooshort;
	}
	
	void showMiAd(final int adType, final Map<String, Object> params,final UnityAdCallback callback)
	{
		 // Reset per request so that failures of this interstitial reach the caller until it is
		 // clicked.
		 isadclick=false;
		showTest("showAd ");
		if (adType == 1)
		{
			// When "kbz2" is "1", the interstitial is dropped and the caller's callback is not
			// called at all.
			boolean noInterstitial = "1".equals(((Unity)unity).getConfig("kbz2"));
			if(!noInterstitial)
			{ 
				if (isOppoTooshort())
				{
					callback.failed("too short");
				}
				else
				{
					ad.showAd(adType,params,new UnityAdCallback(){
						
						@Override
						public void failed(String reason)
						{
							showTest("failed"+reason);
							// The inner ad reports a close after a click as a failure; because
							// this flag is then set, that failure is swallowed, so the caller sees
							// the click but neither failed nor close.
							if(!isadclick)
							{
								callback.failed(reason);
							}		
						}

						@Override
						public void completed()
						{
							showTest("completed");
							showclose();
						}

						@Override
						public void close()
						{
							showTest("close");
							callback.close();
							
							// Closing moves `inserADDownState` from 0 to 1, the same step `showAd`
							// takes when "startgame" is not "0".
							if(inserADDownState==0) {
								inserADDownState=1;
							}
							
						}

						@Override
						public void click()
						{
							showTest("click");
							callback.click();
							isadclick=true;						
						}						
					});	
				}
			}
		}
		else
		{
			ad.showAd(adType,params,callback);
		}
	}
	/**
	 * Both branches require adClose1 to be "1" and apply the same rule. With startgame, odd adtime
	 * values 1, 3, 5 set the flag. Without startgame, even values 0, 2, 4 do. adtime rises on
	 * every call that passes the clicktime check, so the flag stops once today's count reaches
	 * dialTime.
	 */
	public void showclose()
	{
		showTest("showclose isAdClose:"+isAdClose+"   isAdCancel:"+isAdCancel+"   clicktime:"+clicktime+"    clicktimeMax:"+clicktimeMax+"   firstIn："+firstIn+"  inserADDownState:"+inserADDownState+"   adtime:"+adtime);
		if(isAdClose&&!isAdCancel)
		{
			if(clicktime<clicktimeMax) 
			{
				// Worked example with dialTime 2 and startgame: adtime 0 gives no flag; adtime 1
				// flags and clicktime becomes 1; adtime 2 gives no flag; adtime 3 flags and
				// clicktime becomes 2; after that, calls fail the clicktime check.
				if(startgame)
				{
					if(adtime>0&&adtime%2==1)
					{
						MndjAdIn=true;
					}
					adtime++;
				}
				else
				{
					if(adtime%2==0)
					{
						MndjAdIn=true;
					}
					adtime++;
				}
			}
		}
		else if((isAdClose||!isAdCancel))
		{
			if(isAdClose&&isAdCancel)
			{
				if(clicktime<clicktimeMax)
				{
					if(startgame)
					{
						if(adtime>0&&adtime%2==1)
						{
							MndjAdIn=true;
						}
						adtime++;
					}
					else
					{
						if(adtime%2==0)
						{
							MndjAdIn=true;
						}
						adtime++;
					}
				}
			}
		}
		
		// The flag is consumed at once, so each flagged call adds exactly one to `clicktime` and
		// persists it with today's date.
		if(MndjAdIn)
		{
			MndjAdIn=false;
			clicktime++;
			writeRMS();
		}
	}
	
	@Override
	public void dismissAd(int adType)
	{
		// Only banners can be dismissed here. Setting `bannerClose` keeps the still-running
		// refresh task from reshowing until `showADBanner` clears it again.
		if(adType == 0)
		{
			if(isAd)
			{
				ad.dismissAd(adType);
				bannerClose = true;
			}
		}
	}

	@Override
	public void destroyAd()
	{
		ad.destroyAd();
		// Cancelling the timer also drops any interstitial still waiting for its one-second delay.
		bannerClose = true;
		timer.cancel();
	}

	@Override
	public String getAdName() 
	{
		return "m4399";
	}
	public void showTest(String data){
		System.err.println("m4399:"+data);
	}
	
	private void writeRMS() {
        //保存点击次数和日期
        SharedPreferences settings = context.getSharedPreferences("MndjAdclickTime",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        Calendar rightNow = Calendar.getInstance();
        
         // Overwrites the stored date fields with today, so `isOneDay` holds until the date
         // changes. `MONTH` is zero-based, so +1 gives 1–12, matching `isOneDay`.
         year = rightNow.get(Calendar.YEAR);
        month = rightNow.get(Calendar.MONTH) + 1;
        day = rightNow.get(Calendar.DAY_OF_MONTH);
        editor.putInt("clickTime", clicktime);
        editor.putInt("year", year);
        editor.putInt("month", month);
        editor.putInt("day", day);
        editor.putInt("firstIn", firstIn);
        // `commit` writes synchronously, so the count survives an immediate process exit.
        editor.commit();
        showTest("writeRMS   clickTime:"+settings.getInt("clickTime", 0));
    }

    //读取记录的点击次数，不是同一天则清零
    private void readRMS() {
        SharedPreferences settings = context.getSharedPreferences("MndjAdclickTime",Context.MODE_PRIVATE);
        clicktime = settings.getInt("clickTime",0);
        // When nothing has been saved yet, the defaults give year 1, which never matches today, so
        // `clicktime` is reset to 0.
        year=settings.getInt("year", 1);
        month =settings.getInt("month", 1);
        day =settings.getInt("day", 1);
        firstIn=settings.getInt("firstIn", 0);
        showTest("readRMS   clickTime:"+settings.getInt("clickTime", 0));
        if(!isOneDay())
        {
            clicktime = 0;
        }
        showTest("isOneDay:"+isOneDay()+"    year:"+year+"   month:"+month+"   day:"+day);
    }
    public boolean isOneDay() {
    	Calendar rightNow = Calendar.getInstance();
    	int year = rightNow.get(Calendar.YEAR);
        int month = rightNow.get(Calendar.MONTH) + 1;
        int day = rightNow.get(Calendar.DAY_OF_MONTH);
       
    	  // Compares the stored date with today's date in the device's default time zone; the time
    	  // of day is ignored.
    	  if (this.year == year
    	            && this.month == month
    	            && this.day == day) {
    	        return true;
    	    } else {
    	        return false;
    	    }
    }
}

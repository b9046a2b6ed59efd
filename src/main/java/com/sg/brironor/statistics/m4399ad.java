/*
 * Drives the mob4399 AdUnion banner, interstitial, rewarded video and native ad classes,
 * translating their listener events into `UnityAdCallback` calls. `initAd` must come first: it
 * creates the main-thread `Handler` and fills the `Constants` position ids by reflection. `showAd`
 * and `dismissAd` post their work through that handler, so callers on other threads, such as
 * `UnityAd`'s timer, still touch views on the UI thread. Each show builds a fresh SDK object, each
 * click adds to `adClickTime` for `isClickMore`, and `lastTime` marks the latest interstitial
 * start for `UnityAd`'s interval check.
 */
package com.sg.brironor.statistics;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mob4399.adunion.AdUnionBanner;
import com.mob4399.adunion.AdUnionInterstitial;
import com.mob4399.adunion.AdUnionNative;
import com.mob4399.adunion.AdUnionVideo;
import com.mob4399.adunion.listener.AuNativeAdListener;
import com.mob4399.adunion.listener.OnAuBannerAdListener;
import com.mob4399.adunion.listener.OnAuInterstitialAdListener;
import com.mob4399.adunion.listener.OnAuVideoAdListener;
import com.mob4399.adunion.model.NativeAdSize;
import com.sg.brironor.pay.Unity;
import com.sg.brironor.pay.UnityADAdapter;
import com.sg.brironor.pay.UnityAdCallback;

import java.util.Map;

public class m4399ad extends UnityADAdapter {
	
	private Activity activity;
	private Handler handler;

	private LinearLayout containerLayout;
	private AdUnionNative nativeAd;

	static int width;
	static int height;

	/**
	 * Allows at most one load-failure report per interstitial request; re-armed by each
	 * `showInterstitialAd`.
	 */
	boolean isOne;

	/**
	 * Clicks on banner, interstitial, video and native ads for the life of this instance; it is
	 * never reset.
	 */
	int adClickTime;
	
	FrameLayout nativeAdContainer;
	
	FrameLayout.LayoutParams layoutParams;

	AdUnionInterstitial adUnionInterstitial;
	AdUnionVideo videoAd;

	AlertDialog alertDialog;

	long clickTimeMillis;


	/**
	 * Holds the first container passed to `showBanner`; later containers are not adopted, only
	 * their layout params are taken.
	 */
	RelativeLayout mBannerContainer;
	boolean isClick;
	boolean isCallBack;
	/**
	 * Set by a video completion or click; it decides whether the video's close reaches the caller
	 * as `click()` or `close()`.
	 */
	boolean isVideoclick;

	int interstitialLoads;
	public m4399ad() {
		
	}
	@Override
	public void initAd(Object activityObj){
		activity = (Activity) activityObj;
		init(activity);
	}
	
	@Override
	public long getAdClickTimeMillis() {
		return clickTimeMillis;
	}

	public void IntervalInit() {
	}

	/**
	 * Start time of the most recent interstitial request, or 0 before any; read by
	 * `UnityAd.isOppoTooshort`.
	 */
	long lastTime = 0;

	String appId="111";

	@Override
	public long getAdcurrentTimeMillis() {
		return lastTime;
	}

	@Override
	public void showAd(final int adType,final Map<String, Object> params, final UnityAdCallback callback) 
	{
		// Requires `initAd` first, because `handler` is only created in `init`.
		handler.post(new Runnable() {

			@Override
			public void run() {
				 switch (adType)
				 {
					case 0: // banner
						showBanner((ViewGroup)params.get("container"),callback);
						break;
					case 1: // interstitial
						// Stamped before the load, so a request that later fails to load still
						// counts toward the minimum interval.
						lastTime = System.currentTimeMillis();
						isClick = false;
						showInterstitialAd( callback);
						break;
					case 2: // video
						showVideoAd((Activity)params.get("activity"), callback );
						break;	
					case 3: // native
						showNativeAd( callback );
						break;	
				 }
			}
		});
	}	
	@SuppressLint("NewApi")
	private void showNativeAd(final UnityAdCallback callback) 
	{
		// A new dialog is built per request and shown only once the native view has loaded; native
		// events log and count clicks, and the caller's callback is never used here.
		alertDialog = new AlertDialog.Builder(activity).create();
		
	
		nativeAd = new AdUnionNative(activity, Constants.NATIVE_POS_ID, new NativeAdSize(200, 200), new AuNativeAdListener() {
			
			@Override
			public void onNativeAdLoaded(View view) {
				showTest("onNativeAdLoaded:"+view.getWidth()+"    arg0:"+view.getHeight());
				if (view != null) 
				{	
					alertDialog.setView(view);
					alertDialog.show();
					Window window = alertDialog.getWindow();
				    WindowManager.LayoutParams lp=window.getAttributes();
				    // The attributes are written back unchanged; bottom gravity places the dialog
				    // at the screen bottom.
				    window.setAttributes(lp);
	                window.setGravity(Gravity.BOTTOM);
				}
			}
			
			@Override
			public void onNativeAdExposure() {
				showTest("onNativeAdExposure");
			}
			
			@Override
			public void onNativeAdError(String msg) {
				showTest("onNativeAdError:"+msg);
			}
			
			@Override
			public void onNativeAdClosed() {
				showTest("onNativeAdClosed");
				
				if(alertDialog!=null)
				{
					alertDialog.cancel();
					alertDialog.dismiss();
				}
			}
			
			@Override
			public void onNativeAdClicked() {
				showTest("onNativeAdClicked");
				adClickTime++;
			}
		});
	}

	private void showInterstitialAd(final UnityAdCallback callback) 
	{
		showTest("INTERSTITIAL_POS_ID:"+Constants.INTERSTITIAL_POS_ID);
		isOne=true;

		// interstitialLoads counts load successes for this request. A load failure reaches the
		// callback only before any load, and at most once per showInterstitialAd because isOne is
		// cleared.
		interstitialLoads=0;
		// The listener captures this request's callback, and replacing `adUnionInterstitial`
		// leaves any earlier instance's listener bound to its own callback.
		adUnionInterstitial = new AdUnionInterstitial(activity, Constants.INTERSTITIAL_POS_ID, new OnAuInterstitialAdListener() {
			
			@Override
			public void onInterstitialLoaded() {
				interstitialLoads++;
				showTest("onInterstitialLoaded:"+interstitialLoads);
			}
			
			@Override
			public void onInterstitialLoadFailed(String msg) {
				showTest("onInterstitialLoadFailed:"+msg);
				if(interstitialLoads<1 && isOne)
				{
					callback.failed("");
					isOne=false;
				}
			}
			
			@Override
			public void onInterstitialClosed() {
				showTest("onInterstitialClosed");
				// A close after a click is reported as `failed("failed")`; otherwise as `close()`.
				if(isClick) {
					callback.failed("failed");
				}
				else
				{
					callback.close();	
				}
			}
			
			@Override
			public void onInterstitialClicked() {
				showTest("onInterstitialClicked");
				callback.click();
				isClick=true;				
				adClickTime++;
			}
		});
		if(adUnionInterstitial!=null)
		{
			showTest("adUnionInterstitial.show();");
			adUnionInterstitial.show();	
		}
	}

	private int dp2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to the nearest pixel; for example, 54 dp at density
		// 2.75 gives 148.5 + 0.5 = 149.
		return (int) (dpValue * scale + 0.5f);
	}

	private void showBanner(final ViewGroup container,final UnityAdCallback callback)
	{
		
		// Clears the previous banner views through a posted task rather than immediately.
		dismissAd(0);
		// The container must be a `RelativeLayout` whose layout params are
		// `FrameLayout.LayoutParams`; otherwise these casts throw `ClassCastException`. The params
		// object is kept so its height can be changed in place on load and close.
		layoutParams = (FrameLayout.LayoutParams)container.getLayoutParams();
		
		if(mBannerContainer==null)
		{
			mBannerContainer = (RelativeLayout)container;
			mBannerContainer.setLayoutParams(layoutParams);
		}
		
		AdUnionBanner adUnionBanner = new AdUnionBanner(activity, Constants.BANNER_POS_ID, new OnAuBannerAdListener() {
			
			@Override
			public void onBannerLoaded(View view) {
				showTest("onBannerLoaded");
				
				// Android throws if a view that already has a parent is added again, so the SDK
				// view is detached first.
				if(view.getParent()!=null)
				{
					((ViewGroup)(view.getParent())).removeView(view);
				}
				
				showTest("mBannerContainer.addView(arg0);");
				mBannerContainer.addView(view);	
				
				// A loaded banner gets a fixed height of 54 dp.
				layoutParams.height= dp2px(activity, 54);
			}
			
			@Override
			public void onBannerFailed(String msg) {
				showTest("onBannerFailed:"+msg);
			}
			
			@Override
			public void onBannerClosed() {
				showTest("onBannerClosed");
				// A close collapses the container to height 0 and removes the banner views.
				layoutParams.height = 0;
				callback.close();
				mBannerContainer.removeAllViews();
			}
			
			@Override
			public void onBannerClicked() {
				showTest("onBannerClicked");
				adClickTime++;
			}
		});
		adUnionBanner.loadAd();
	}

	protected void showVideoAd(final Activity activity,final UnityAdCallback callback ) 
	{
		
		isVideoclick=false;
		// No explicit load call follows; the video is shown from `onVideoAdLoaded` as soon as it
		// loads.
		videoAd = new AdUnionVideo(activity, Constants.RWDVd_POS_ID, new OnAuVideoAdListener() {
			
			@Override
			public void onVideoAdShow() {
				showTest("onVideoAdShow");
			}
			
			@Override
			public void onVideoAdLoaded() {
				showTest("onVideoAdLoaded");
				
				if(videoAd!=null)
				{
					showTest("videoAd.show();");
					videoAd.show();
				}
			}
			
			@Override
			public void onVideoAdFailed(String msg) {
				showTest("onVideoAdFailed:"+msg);
				callback.failed(msg);
			}
			
			@Override
			public void onVideoAdComplete() {
				showTest("onVideoAdComplete");
				callback.completed();
				isVideoclick=true;
			}
			
			@Override
			public void onVideoAdClosed() {
				showTest("onVideoAdClosed:"+isVideoclick);
				if(isVideoclick)
				{
					callback.click();
				}
				else
				{
					callback.close();
				}
				
				// Clearing the field means a later load event on this listener will not call
				// `show()`.
				videoAd = null;				
			}
				
			@Override
			public void onVideoAdClicked() {
				showTest("onVideoAdClicked");
				isVideoclick=true;
				adClickTime++;
			}
		});
	}
	
	// 通过反射读取渠道包 BuildConfig 中的广告位配置
	private void init(final Context context) {
		// Bound to the main looper, so every posted task runs on the UI thread.
		handler = new Handler(Looper.getMainLooper());
		try {
			// If any field lookup throws, the remaining assignments are skipped and those
			// `Constants` keep their previous values; the exception is only printed.
			Constants.APP_ID = (String) Class.forName("com.sg.brironor.unity.BuildConfig").getField("APP_ID").get(null);
			Constants.MAIN_ACTIVITY = (String) Class.forName("com.sg.brironor.unity.BuildConfig").getField("MAIN_ACTIVITY").get(null);
			Constants.SPLASH_POS_ID = (String) Class.forName("com.sg.brironor.unity.BuildConfig").getField("SPLASH_ID").get(null);
			Constants.INTERSTITIAL_POS_ID = (String) Class.forName("com.sg.brironor.unity.BuildConfig").getField("INTERSTITIAL_POS_ID").get(null);
			Constants.BANNER_POS_ID = (String) Class.forName("com.sg.brironor.unity.BuildConfig").getField("BANNER_POS_ID").get(null);
			Constants.RWDVd_POS_ID = (String) Class.forName("com.sg.brironor.unity.BuildConfig").getField("RWDVd_POS_ID").get(null);
			Constants.NATIVE_POS_ID = (String) Class.forName("com.sg.brironor.unity.BuildConfig").getField("NATIVE_POS_ID").get(null);
			showTest("APP_ID:"+Constants.APP_ID+"     SPLASH_POS_ID:"+Constants.SPLASH_POS_ID+"  INTERSTITIAL_POS_ID："+Constants.INTERSTITIAL_POS_ID+"   RWDVd_POS_ID:"+Constants.RWDVd_POS_ID+"   MAIN_ACTIVITY:"+Constants.MAIN_ACTIVITY); 
		} 
		catch (Exception e) 
		{	
			e.printStackTrace();
		}
	}
	
	private void destroy() {	
		// Only banner views and the native ad are released; interstitial and video objects are
		// left as they are.
		dismissAd(0);
		dismissAd(3);
	}
	
	public void showNative()
	{
		
	}
	
	@Override
	public boolean isClickMore()
	{
		int time;
		if( ((Unity)unity).getConfig("smskey")==null)
		{
			time = 0;
		}
		else{
			time = Integer.parseInt( ((Unity)unity).getConfig("smskey"));
		}
		
		showTest("showGdt time:"+time+"     getAdShowTime():"+getAdShowTime());
		// A missing or non-positive "smskey" disables the limit. For example, with "smskey" at 3,
		// this returns true once 3 clicks have been counted.
		if(time<=0) {
			return false;
		}
		return adClickTime>=time;
	}

	@Override
	public int getAdShowTime() {
		return adClickTime;
	}

	public static void showTest(String data){
		System.err.println("m4399AD:"+data);
	}

	@Override
	public void dismissAd(final int adType) 
	{
		handler.post(new Runnable() {

			@Override
			public void run() {
				try {
					// Only banner (0) and native (3) can be dismissed; other types do nothing, and
					// any exception is printed rather than thrown.
					switch (adType) {
					case 0: // banner
						if (mBannerContainer != null) {
							mBannerContainer.removeAllViews();
						}
						break;
					case 3: // native
						
						if (nativeAd != null)
						{
							nativeAd.onAdDestroy();
						}
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
	}
	@Override
	public void destroyAd() {
		destroy();
	}
}

/*
 * Carries ad load outcomes from Java to a managed peer. Registration binds two native callbacks:
 * adReceived passes the loaded ad, and failedToReceiveAd passes an int error code. Each method
 * forwards its argument unchanged. The constructor activates the peer, and refList keeps requested
 * references reachable.
 */
package mono.com.applovin.sdk;

public class AppLovinAdLoadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.sdk.AppLovinAdLoadListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The failure entry uses (I)V, so its handler receives one int and returns nothing.
		__md_methods = 
			"n_adReceived:(Lcom/applovin/sdk/AppLovinAd;)V:GetAdReceived_Lcom_applovin_sdk_AppLovinAd_Handler:Com.Applovin.Sdk.IAppLovinAdLoadListenerInvoker, AppLovin.Android\n" +
			"n_failedToReceiveAd:(I)V:GetFailedToReceiveAd_IHandler:Com.Applovin.Sdk.IAppLovinAdLoadListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Sdk.IAppLovinAdLoadListenerImplementor, AppLovin.Android", AppLovinAdLoadListenerImplementor.class, __md_methods);
	}


	public AppLovinAdLoadListenerImplementor ()
	{
		super ();
		if (getClass () == AppLovinAdLoadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Sdk.IAppLovinAdLoadListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[] {  });
	}


	public void adReceived (com.applovin.sdk.AppLovinAd ad)
	{
		n_adReceived (ad);
	}

	private native void n_adReceived (com.applovin.sdk.AppLovinAd ad);


	/**
	 * The error code is forwarded as a plain int, and its meaning is left to the managed handler.
	 */
	public void failedToReceiveAd (int errorCode)
	{
		n_failedToReceiveAd (errorCode);
	}

	private native void n_failedToReceiveAd (int errorCode);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

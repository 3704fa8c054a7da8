/*
 * Relays ad display and hide events from Java to a managed peer. The static block registers both
 * native callbacks. Each public method hands its AppLovinAd straight to its native method. The
 * constructor activates the peer for an exact instance, and refList holds the objects the peer
 * asks to keep alive.
 */
package mono.com.applovin.sdk;

public class AppLovinAdDisplayListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.sdk.AppLovinAdDisplayListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// There are two entries, both with signature (Lcom/applovin/sdk/AppLovinAd;)V, meaning one
		// ad in and void out.
		__md_methods = 
			"n_adDisplayed:(Lcom/applovin/sdk/AppLovinAd;)V:GetAdDisplayed_Lcom_applovin_sdk_AppLovinAd_Handler:Com.Applovin.Sdk.IAppLovinAdDisplayListenerInvoker, AppLovin.Android\n" +
			"n_adHidden:(Lcom/applovin/sdk/AppLovinAd;)V:GetAdHidden_Lcom_applovin_sdk_AppLovinAd_Handler:Com.Applovin.Sdk.IAppLovinAdDisplayListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Sdk.IAppLovinAdDisplayListenerImplementor, AppLovin.Android", AppLovinAdDisplayListenerImplementor.class, __md_methods);
	}


	public AppLovinAdDisplayListenerImplementor ()
	{
		super ();
		if (getClass () == AppLovinAdDisplayListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Sdk.IAppLovinAdDisplayListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[] {  });
	}


	public void adDisplayed (com.applovin.sdk.AppLovinAd ad)
	{
		n_adDisplayed (ad);
	}

	private native void n_adDisplayed (com.applovin.sdk.AppLovinAd ad);


	/**
	 * adHidden follows the same path as adDisplayed and calls its own native method.
	 */
	public void adHidden (com.applovin.sdk.AppLovinAd ad)
	{
		n_adHidden (ad);
	}

	private native void n_adHidden (com.applovin.sdk.AppLovinAd ad);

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

/*
 * Passes AppLovin ad click events from Java to a managed peer. Registration at class load binds
 * the single adClicked callback. The constructor activates the peer, and adClicked forwards the ad
 * unchanged.
 */
package mono.com.applovin.sdk;

public class AppLovinAdClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.sdk.AppLovinAdClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_adClicked:(Lcom/applovin/sdk/AppLovinAd;)V:GetAdClicked_Lcom_applovin_sdk_AppLovinAd_Handler:Com.Applovin.Sdk.IAppLovinAdClickListenerInvoker, AppLovin.Android\n" +
			"";
		// The table lists only the one native method, and that name must match the native
		// declaration below.
		mono.android.Runtime.register ("Com.Applovin.Sdk.IAppLovinAdClickListenerImplementor, AppLovin.Android", AppLovinAdClickListenerImplementor.class, __md_methods);
	}


	public AppLovinAdClickListenerImplementor ()
	{
		super ();
		if (getClass () == AppLovinAdClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Sdk.IAppLovinAdClickListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[] {  });
	}


	public void adClicked (com.applovin.sdk.AppLovinAd ad)
	{
		n_adClicked (ad);
	}

	private native void n_adClicked (com.applovin.sdk.AppLovinAd ad);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		// The list is created lazily, so it stays null until a reference is first added.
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

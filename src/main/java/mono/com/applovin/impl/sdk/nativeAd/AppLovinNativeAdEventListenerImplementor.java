/*
 * Forwards the native-ad click callback from Java into managed .NET code. The static block
 * registers the native method table with the Mono runtime once, construction activates the managed
 * peer, and onNativeAdClicked hands its ad argument unchanged to the native method.
 */
package mono.com.applovin.impl.sdk.nativeAd;

public class AppLovinNativeAdEventListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.impl.sdk.nativeAd.AppLovinNativeAdEventListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onNativeAdClicked:(Lcom/applovin/impl/sdk/nativeAd/AppLovinNativeAd;)V:GetOnNativeAdClicked_Lcom_applovin_impl_sdk_nativeAd_AppLovinNativeAd_Handler:Com.Applovin.Impl.Sdk.NativeAd.IAppLovinNativeAdEventListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Impl.Sdk.NativeAd.IAppLovinNativeAdEventListenerImplementor, AppLovin.Android", AppLovinNativeAdEventListenerImplementor.class, __md_methods);
	}


	public AppLovinNativeAdEventListenerImplementor ()
	{
		super ();
		// The exact-class test keeps a subclass from activating this managed type here.
		if (getClass () == AppLovinNativeAdEventListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Impl.Sdk.NativeAd.IAppLovinNativeAdEventListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[0]);
	}


	public void onNativeAdClicked (com.applovin.impl.sdk.nativeAd.AppLovinNativeAd p0)
	{
		n_onNativeAdClicked (p0);
	}

	private native void n_onNativeAdClicked (com.applovin.impl.sdk.nativeAd.AppLovinNativeAd p0);

	private java.util.ArrayList refList;
	/**
	 * The list is created on the first add and accepts duplicates, and clearing empties it without
	 * dropping it.
	 */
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

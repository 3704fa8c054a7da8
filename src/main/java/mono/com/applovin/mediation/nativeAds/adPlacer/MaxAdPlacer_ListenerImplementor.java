/*
 * Bridges the native ad placer listener to a managed peer. The class registers four native
 * callbacks: click and revenue events carry a MaxAd, while load and remove events carry an int
 * position. Each public method forwards its argument unchanged to the matching native method. The
 * constructor activates the peer only for an exact instance, and refList keeps requested objects
 * reachable.
 */
package mono.com.applovin.mediation.nativeAds.adPlacer;

public class MaxAdPlacer_ListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer.Listener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry's JNI signature must match the Java method below it. Here (I)V takes one int,
		// and (Lcom/applovin/mediation/MaxAd;)V takes one MaxAd. Changing a parameter list without
		// changing its entry would break the binding.
		__md_methods = 
			"n_onAdClicked:(Lcom/applovin/mediation/MaxAd;)V:GetOnAdClicked_Lcom_applovin_mediation_MaxAd_Handler:Com.Applovin.Mediation.NativeAds.AdPlacer.MaxAdPlacer/IListenerInvoker, AppLovin.Android\n" +
			"n_onAdLoaded:(I)V:GetOnAdLoaded_IHandler:Com.Applovin.Mediation.NativeAds.AdPlacer.MaxAdPlacer/IListenerInvoker, AppLovin.Android\n" +
			"n_onAdRemoved:(I)V:GetOnAdRemoved_IHandler:Com.Applovin.Mediation.NativeAds.AdPlacer.MaxAdPlacer/IListenerInvoker, AppLovin.Android\n" +
			"n_onAdRevenuePaid:(Lcom/applovin/mediation/MaxAd;)V:GetOnAdRevenuePaid_Lcom_applovin_mediation_MaxAd_Handler:Com.Applovin.Mediation.NativeAds.AdPlacer.MaxAdPlacer/IListenerInvoker, AppLovin.Android\n" +
			"";
		// In the managed name, '+' separates a nested type from the type that contains it.
		mono.android.Runtime.register ("Com.Applovin.Mediation.NativeAds.AdPlacer.MaxAdPlacer+IListenerImplementor, AppLovin.Android", MaxAdPlacer_ListenerImplementor.class, __md_methods);
	}


	public MaxAdPlacer_ListenerImplementor ()
	{
		super ();
		if (getClass () == MaxAdPlacer_ListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Mediation.NativeAds.AdPlacer.MaxAdPlacer+IListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[] {  });
	}


	public void onAdClicked (com.applovin.mediation.MaxAd ad)
	{
		n_onAdClicked (ad);
	}

	private native void n_onAdClicked (com.applovin.mediation.MaxAd ad);


	/**
	 * The position is forwarded as received, with no range check on the Java side.
	 */
	public void onAdLoaded (int position)
	{
		n_onAdLoaded (position);
	}

	private native void n_onAdLoaded (int position);


	public void onAdRemoved (int position)
	{
		n_onAdRemoved (position);
	}

	private native void n_onAdRemoved (int position);


	public void onAdRevenuePaid (com.applovin.mediation.MaxAd ad)
	{
		n_onAdRevenuePaid (ad);
	}

	private native void n_onAdRevenuePaid (com.applovin.mediation.MaxAd ad);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing leaves the list allocated, and it is a no-op before the first add.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

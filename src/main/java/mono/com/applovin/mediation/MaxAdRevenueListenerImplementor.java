/*
 * Delivers the ad-revenue-paid callback from Java to managed .NET code. The static block registers
 * a single native method with the Mono runtime, the constructor activates the managed peer, and
 * onAdRevenuePaid passes its MaxAd straight to that native method.
 */
package mono.com.applovin.mediation;

public class MaxAdRevenueListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.mediation.MaxAdRevenueListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onAdRevenuePaid:(Lcom/applovin/mediation/MaxAd;)V:GetOnAdRevenuePaid_Lcom_applovin_mediation_MaxAd_Handler:Com.Applovin.Mediation.IMaxAdRevenueListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Mediation.IMaxAdRevenueListenerImplementor, AppLovin.Android", MaxAdRevenueListenerImplementor.class, __md_methods);
	}


	public MaxAdRevenueListenerImplementor ()
	{
		super ();
		// A subclass instance skips this activation, because getClass then differs from this
		// class.
		if (getClass () == MaxAdRevenueListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Mediation.IMaxAdRevenueListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[0]);
	}


	public void onAdRevenuePaid (com.applovin.mediation.MaxAd p0)
	{
		n_onAdRevenuePaid (p0);
	}

	private native void n_onAdRevenuePaid (com.applovin.mediation.MaxAd p0);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// Clearing empties the list but keeps it, so later adds reuse the same list.
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Relays the creative-ID-generated callback from Java to managed .NET code, passing a String
 * followed by a MaxAd. The static block registers the one native method with the Mono runtime, and
 * the constructor activates the managed peer for exact instances before any callback is forwarded.
 */
package mono.com.applovin.mediation;

public class MaxAdReviewListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.mediation.MaxAdReviewListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_onCreativeIdGenerated:(Ljava/lang/String;Lcom/applovin/mediation/MaxAd;)V:GetOnCreativeIdGenerated_Ljava_lang_String_Lcom_applovin_mediation_MaxAd_Handler:Com.Applovin.Mediation.IMaxAdReviewListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Mediation.IMaxAdReviewListenerImplementor, AppLovin.Android", MaxAdReviewListenerImplementor.class, __md_methods);
	}


	public MaxAdReviewListenerImplementor ()
	{
		super ();
		if (getClass () == MaxAdReviewListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Mediation.IMaxAdReviewListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[0]);
	}


	/**
	 * The argument order is String then MaxAd, matching the registered signature
	 * (Ljava/lang/String;Lcom/applovin/mediation/MaxAd;)V.
	 */
	public void onCreativeIdGenerated (java.lang.String p0, com.applovin.mediation.MaxAd p1)
	{
		n_onCreativeIdGenerated (p0, p1);
	}

	private native void n_onCreativeIdGenerated (java.lang.String p0, com.applovin.mediation.MaxAd p1);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	public void monodroidClearReferences ()
	{
		// With no list yet, clearing does nothing.
		if (refList != null)
			refList.clear ();
	}
}

/*
 * Relays reward validation results for an AppLovin ad from Java to a managed peer. The static
 * block registers four native callbacks. Three of them, for over-quota, rejected and verified
 * results, carry the ad plus a response Map. The fourth, validationRequestFailed, carries the ad
 * plus an int error code. Each public method forwards both arguments unchanged. The constructor
 * activates the peer for an exact instance, and refList holds objects kept reachable for it.
 */
package mono.com.applovin.sdk;

public class AppLovinAdRewardListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.sdk.AppLovinAdRewardListener
{
/** @hide */
	public static final String __md_methods;
	static {
		__md_methods = 
			"n_userOverQuota:(Lcom/applovin/sdk/AppLovinAd;Ljava/util/Map;)V:GetUserOverQuota_Lcom_applovin_sdk_AppLovinAd_Ljava_util_Map_Handler:Com.Applovin.Sdk.IAppLovinAdRewardListenerInvoker, AppLovin.Android\n" +
			"n_userRewardRejected:(Lcom/applovin/sdk/AppLovinAd;Ljava/util/Map;)V:GetUserRewardRejected_Lcom_applovin_sdk_AppLovinAd_Ljava_util_Map_Handler:Com.Applovin.Sdk.IAppLovinAdRewardListenerInvoker, AppLovin.Android\n" +
			"n_userRewardVerified:(Lcom/applovin/sdk/AppLovinAd;Ljava/util/Map;)V:GetUserRewardVerified_Lcom_applovin_sdk_AppLovinAd_Ljava_util_Map_Handler:Com.Applovin.Sdk.IAppLovinAdRewardListenerInvoker, AppLovin.Android\n" +
			"n_validationRequestFailed:(Lcom/applovin/sdk/AppLovinAd;I)V:GetValidationRequestFailed_Lcom_applovin_sdk_AppLovinAd_IHandler:Com.Applovin.Sdk.IAppLovinAdRewardListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Sdk.IAppLovinAdRewardListenerImplementor, AppLovin.Android", AppLovinAdRewardListenerImplementor.class, __md_methods);
	}


	public AppLovinAdRewardListenerImplementor ()
	{
		super ();
		if (getClass () == AppLovinAdRewardListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Sdk.IAppLovinAdRewardListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[] {  });
	}


	/**
	 * The response Map is passed by reference, so changes the managed side makes to it are seen by
	 * the Java caller.
	 */
	public void userOverQuota (com.applovin.sdk.AppLovinAd ad, java.util.Map response)
	{
		n_userOverQuota (ad, response);
	}

	private native void n_userOverQuota (com.applovin.sdk.AppLovinAd ad, java.util.Map response);


	public void userRewardRejected (com.applovin.sdk.AppLovinAd ad, java.util.Map response)
	{
		n_userRewardRejected (ad, response);
	}

	private native void n_userRewardRejected (com.applovin.sdk.AppLovinAd ad, java.util.Map response);


	public void userRewardVerified (com.applovin.sdk.AppLovinAd ad, java.util.Map response)
	{
		n_userRewardVerified (ad, response);
	}

	private native void n_userRewardVerified (com.applovin.sdk.AppLovinAd ad, java.util.Map response);


	/**
	 * Unlike the other three callbacks, this one receives no response Map, only an int code.
	 */
	public void validationRequestFailed (com.applovin.sdk.AppLovinAd ad, int errorCode)
	{
		n_validationRequestFailed (ad, errorCode);
	}

	private native void n_validationRequestFailed (com.applovin.sdk.AppLovinAd ad, int errorCode);

	private java.util.ArrayList refList;
	public void monodroidAddReference (java.lang.Object obj)
	{
		if (refList == null)
			refList = new java.util.ArrayList ();
		refList.add (obj);
	}

	/**
	 * Clearing keeps the list for later adds, and it does nothing if no reference was ever stored.
	 */
	public void monodroidClearReferences ()
	{
		if (refList != null)
			refList.clear ();
	}
}

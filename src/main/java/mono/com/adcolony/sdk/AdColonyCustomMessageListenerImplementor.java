/*
 * Forwards AdColony custom messages to a managed .NET listener. The static block registers this
 * class and its native method table with the Mono runtime. The constructor binds each new instance
 * to its managed peer. onAdColonyCustomMessage passes each message straight to native code.
 */
package mono.com.adcolony.sdk;

public class AdColonyCustomMessageListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.adcolony.sdk.AdColonyCustomMessageListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-terminated entry lists the native method, its JNI signature, the managed
		// handler getter and the invoker type. The final empty string just closes the
		// concatenation.
		__md_methods = 
			"n_onAdColonyCustomMessage:(Lcom/adcolony/sdk/AdColonyCustomMessage;)V:GetOnAdColonyCustomMessage_Lcom_adcolony_sdk_AdColonyCustomMessage_Handler:Com.Adcolony.Sdk.IAdColonyCustomMessageListenerInvoker, AdColony.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Adcolony.Sdk.IAdColonyCustomMessageListenerImplementor, AdColony.Android", AdColonyCustomMessageListenerImplementor.class, __md_methods);
	}

	public AdColonyCustomMessageListenerImplementor ()
	{
		super ();
		if (getClass () == AdColonyCustomMessageListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Adcolony.Sdk.IAdColonyCustomMessageListenerImplementor, AdColony.Android", "", this, new java.lang.Object[] {  });
	}


	public void onAdColonyCustomMessage (com.adcolony.sdk.AdColonyCustomMessage message)
	{
		n_onAdColonyCustomMessage (message);
	}

	private native void n_onAdColonyCustomMessage (com.adcolony.sdk.AdColonyCustomMessage p0);

	/**
	 * Holds Java-side references to objects handed in through monodroidAddReference, so they stay
	 * reachable until monodroidClearReferences runs.
	 */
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

/*
 * Relays signal collection results from Java to a managed peer. The static block registers two
 * native callbacks, one for success and one for failure. Each public method hands its string
 * straight to its native counterpart, and the constructor activates the peer when the exact class
 * is built. refList holds Java objects that the peer wants kept reachable.
 */
package mono.com.applovin.mediation.adapter.listeners;

public class MaxSignalCollectionListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.mediation.adapter.listeners.MaxSignalCollectionListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each entry gives the Java method name, its JNI signature, the managed handler getter and
		// the invoker type, and ends with a newline. The signature (Ljava/lang/String;)V means one
		// String in and void out.
		__md_methods = 
			"n_onSignalCollected:(Ljava/lang/String;)V:GetOnSignalCollected_Ljava_lang_String_Handler:Com.Applovin.Mediation.Adapter.Listeners.IMaxSignalCollectionListenerInvoker, AppLovin.Android\n" +
			"n_onSignalCollectionFailed:(Ljava/lang/String;)V:GetOnSignalCollectionFailed_Ljava_lang_String_Handler:Com.Applovin.Mediation.Adapter.Listeners.IMaxSignalCollectionListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Mediation.Adapter.Listeners.IMaxSignalCollectionListenerImplementor, AppLovin.Android", MaxSignalCollectionListenerImplementor.class, __md_methods);
	}


	public MaxSignalCollectionListenerImplementor ()
	{
		super ();
		if (getClass () == MaxSignalCollectionListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Mediation.Adapter.Listeners.IMaxSignalCollectionListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[] {  });
	}


	public void onSignalCollected (java.lang.String signal)
	{
		n_onSignalCollected (signal);
	}

	private native void n_onSignalCollected (java.lang.String signal);


	/**
	 * The failure text is passed on unchanged, null included, because no check is done on the Java
	 * side.
	 */
	public void onSignalCollectionFailed (java.lang.String errorMessage)
	{
		n_onSignalCollectionFailed (errorMessage);
	}

	private native void n_onSignalCollectionFailed (java.lang.String errorMessage);

	private java.util.ArrayList refList;
	/**
	 * Duplicates are kept, so each call adds one more entry.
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

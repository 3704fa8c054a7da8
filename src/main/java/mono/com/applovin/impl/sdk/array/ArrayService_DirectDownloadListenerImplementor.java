/*
 * Relays three direct-download listener callbacks from Java to managed .NET code through the Mono
 * runtime. The static block registers the class and its native method table before any instance
 * exists. The constructor then activates the matching managed peer, and each interface method
 * passes straight through to its native counterpart. The reference list keeps Java objects
 * reachable for the managed side until it is cleared.
 */
package mono.com.applovin.impl.sdk.array;

public class ArrayService_DirectDownloadListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.impl.sdk.array.ArrayService.DirectDownloadListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// Each newline-ended entry gives a native method name, its JNI signature, the managed
		// handler getter and the invoker type.
		__md_methods = 
			"n_onAppDetailsDismissed:()V:GetOnAppDetailsDismissedHandler:Com.Applovin.Impl.Sdk.Array.ArrayService/IDirectDownloadListenerInvoker, AppLovin.Android\n" +
			"n_onAppDetailsDisplayed:()V:GetOnAppDetailsDisplayedHandler:Com.Applovin.Impl.Sdk.Array.ArrayService/IDirectDownloadListenerInvoker, AppLovin.Android\n" +
			"n_onFailure:()V:GetOnFailureHandler:Com.Applovin.Impl.Sdk.Array.ArrayService/IDirectDownloadListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Impl.Sdk.Array.ArrayService+IDirectDownloadListenerImplementor, AppLovin.Android", ArrayService_DirectDownloadListenerImplementor.class, __md_methods);
	}


	public ArrayService_DirectDownloadListenerImplementor ()
	{
		super ();
		// Only an exact instance of this class activates this managed type; a subclass instance
		// skips it.
		if (getClass () == ArrayService_DirectDownloadListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Impl.Sdk.Array.ArrayService+IDirectDownloadListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[0]);
	}


	public void onAppDetailsDismissed ()
	{
		n_onAppDetailsDismissed ();
	}

	private native void n_onAppDetailsDismissed ();


	public void onAppDetailsDisplayed ()
	{
		n_onAppDetailsDisplayed ();
	}

	private native void n_onAppDetailsDisplayed ();


	public void onFailure ()
	{
		n_onFailure ();
	}

	private native void n_onFailure ();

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

/*
 * Forwards AppLovin touch-to-click events to a managed .NET OnClickListener. The static block
 * registers the nested-type implementor with the Mono runtime. The constructor activates its
 * managed peer. onClick sends the view and touch point to native code.
 */
package mono.com.applovin.impl.adview;

public class AppLovinTouchToClickListener_OnClickListenerImplementor
	implements
		mono.android.IGCUserPeer,
		com.applovin.impl.adview.AppLovinTouchToClickListener.OnClickListener
{
/** @hide */
	public static final String __md_methods;
	static {
		// The invoker name separates the nested type with a slash, while the registered type name
		// below uses a plus sign.
		__md_methods = 
			"n_onClick:(Landroid/view/View;Landroid/graphics/PointF;)V:GetOnClick_Landroid_view_View_Landroid_graphics_PointF_Handler:Com.Applovin.Impl.Adview.AppLovinTouchToClickListener/IOnClickListenerInvoker, AppLovin.Android\n" +
			"";
		mono.android.Runtime.register ("Com.Applovin.Impl.Adview.AppLovinTouchToClickListener+IOnClickListenerImplementor, AppLovin.Android", AppLovinTouchToClickListener_OnClickListenerImplementor.class, __md_methods);
	}

	public AppLovinTouchToClickListener_OnClickListenerImplementor ()
	{
		super ();
		if (getClass () == AppLovinTouchToClickListener_OnClickListenerImplementor.class)
			mono.android.TypeManager.Activate ("Com.Applovin.Impl.Adview.AppLovinTouchToClickListener+IOnClickListenerImplementor, AppLovin.Android", "", this, new java.lang.Object[] {  });
	}


	public void onClick (android.view.View view, android.graphics.PointF f)
	{
		n_onClick (view, f);
	}

	private native void n_onClick (android.view.View p0, android.graphics.PointF p1);

	private java.util.ArrayList refList;
	/**
	 * Adds are lazily backed by a list that keeps each object reachable from Java until
	 * monodroidClearReferences empties it.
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

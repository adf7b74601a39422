/*
 * A base fragment that links itself to a message service held by its host SuperActivity and
 * registers itself with FunctionHolder. When the activity is created with the service already
 * connected, or when the service connects later, it subscribes once to the topic from createTopic,
 * which subclasses override. On destroy or on service disconnect it unsubscribes by the stored
 * topic name. The topicCreated flag guards both paths. Service, title and child-attachment calls
 * are forwarded to the activity that getActivity(SuperActivity.class) returns, and they do nothing
 * when that is null.
 */
package android.extend.function;

import android.app.Activity;
import android.assist.Assert;
import android.assist.ClazzLoader;
import android.assist.Log;
import android.content.ComponentName;
import android.framework.AppGlobals;
import android.framework.context.MEServiceBinder;
import android.framework.context.SuperActivity;
import android.framework.fragment.AttachFragment;
import android.framework.push.IMessage;
import android.framework.push.ITopic;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FunctionFragment extends AttachFragment implements MEServiceBinder, MEServiceBinder.OnMEServiceConnectionListener{
	
	/** The title */
	protected CharSequence title;
	
	/** The subTitle */
	protected CharSequence subTitle;
	
	/** The topic name */
	protected String topicName;
	
	/** 话题已经创建标志 */
	protected boolean topicCreated;
	
	/** The plugin vector key */
	protected String pluginVectorKey;
	
	/** 独占模块标识 */
	protected boolean exclusivedModule;
	
	/**
	 * 新建<code>FunctionFragment</code>的实例化。
	 */
	public FunctionFragment(){
		super();
	}
	
	public FunctionFragment(Bundle bundle){
		
		super(bundle);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// The flag defaults to false when the argument is absent.
		exclusivedModule = getArgumentValue("is_exclusived_module", false);
	}

	@Override
	public void onResume() {
		
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void iActivityCreated(Bundle savedInstanceState) {
		
		super.iActivityCreated(savedInstanceState);
		
		// If the service is not connected yet, subscribing waits for onServiceConnected.
		// topicCreated becomes true even when createTopic returns null or subscribing throws, so
		// no retry happens until the flag is reset.
		if(isMESeviceConnected()){
			
			if(!topicCreated){
				
				ITopic topic = createTopic();
				
				if(topic != null){
					
					try{
						
						topicName = topic.getTopicName();
						
						this.subscribe(topic);
						
					}catch(Exception e){
						
						Log.e("FunctionFragment",e);
					}
				}
				
				topicCreated = true;
			}
		}
		
		// Registers this fragment under the host activity's key each time the activity is created.
		// pushFunction moves an existing entry to the end, so the fragment is never listed twice.
		FunctionHolder.pushFunction(getPluginVectorKey(), this);
	}

	@Override
	public void onPause() {
		
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		
		super.onDestroy();
		
		// Unsubscribes only while the service is still connected; otherwise topicCreated stays
		// true.
		if(isMESeviceConnected()){
			
			if(topicCreated){
				
				this.unsubscribe(topicName);
				
				topicCreated = false;
			}
		}
		
		// getPluginVectorKey caches its key on first use, so the pop uses the same key as the
		// earlier push even when no activity is attached by now.
		FunctionHolder.popFunction(getPluginVectorKey(), this);
	}

	/**
	 * Adds the fragment into this fragment's container view, tagged with its class name. Only a
	 * successful add marks it as attached and records this fragment as its creator. Does nothing
	 * when containerViewId is 0.
	 */
	public void attachToContainerView(AttachFragment fragment,boolean addToBackStack){
		
		if(containerViewId != 0 && fragment != null){

			String tag = fragment.getClass().getName();
			
			boolean result = fragment.add((SuperActivity) getActivity(SuperActivity.class),
					containerViewId, tag, addToBackStack);
			
			if(result){
				
				fragment.setIsAttachToContainerView();
				fragment.setCreatedByFragment(this);
			}
		}
	}
	
	/**
	 * Uses the Bundle constructor only when a bundle is given, and tags the fragment with
	 * fragmentName. If the add fails, the created fragment is still returned; it is just not
	 * marked as attached.
	 */
	public AttachFragment attachToContainerView(String fragmentName, Bundle bundle,boolean addToBackStack){
		
		AttachFragment fragment = null;
		
		if(containerViewId != 0 && Assert.notEmpty(fragmentName)){
			
			if(bundle == null){
				
				fragment = (AttachFragment) ClazzLoader.newInstance(fragmentName);
				
			}else{
				
				fragment = (AttachFragment) ClazzLoader.newInstance(fragmentName, bundle);
			}

			if(fragment != null){
				
				boolean result = fragment.add((SuperActivity) getActivity(SuperActivity.class),
						containerViewId, fragmentName, addToBackStack);
				
				if(result){
					
					fragment.setIsAttachToContainerView();
					fragment.setCreatedByFragment(this);
				}
			}
		}
		
		return fragment;
	}

	/**
	 * Subclasses override this to provide a topic. The default null means nothing is subscribed,
	 * yet topicCreated still becomes true.
	 */
	public ITopic createTopic(){
		
		return null;
	}
	
	public String getTopicName(){
		
		return topicName;
	}
	
	public void setTopicCreated(boolean topicCreated){
		
		this.topicCreated = topicCreated;
	}
	
	public boolean isTopicCreated(){
		
		return topicCreated;
	}
	
	@Override
	public final boolean bindMEService(){
		
		SuperActivity activity = (SuperActivity) getActivity(SuperActivity.class);
		
		if(activity != null){
			
			return activity.bindMEService();
		}
		
		return false;
	}

	@Override
	public final void unbindMEService() {
		
		SuperActivity activity = (SuperActivity) getActivity(SuperActivity.class);
		
		if(activity != null){
			
			activity.unbindMEService();
		}
	}

	@Override
	public final boolean isMESeviceConnected() {
		
		SuperActivity activity = (SuperActivity) getActivity(SuperActivity.class);
		
		if(activity != null){
			
			return activity.isMESeviceConnected();
		}
		
		return false;
	}
	
	@Override
	public final void publish(IMessage... messages) {
		
		SuperActivity activity = (SuperActivity) getActivity(SuperActivity.class);
		
		if(activity != null){
			
			activity.publish(messages);
		}
	}

	@Override
	public final void subscribe(ITopic... topics) {
		
		SuperActivity activity = (SuperActivity) getActivity(SuperActivity.class);
		
		if(activity != null){
			
			activity.subscribe(topics);
		}
	}

	@Override
	public final void unsubscribe(String... topicNames) {
		
		SuperActivity activity = (SuperActivity) getActivity(SuperActivity.class);
		
		if(activity != null){
			
			activity.unsubscribe(topicNames);
		}
	}

	/**
	 * Does the same once-only subscription as iActivityCreated, for the case where the service
	 * connects after the activity was created.
	 */
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		
		if(!topicCreated){
			
			ITopic topic = createTopic();
			
			if(topic != null){
				
				try{
					
					topicName = topic.getTopicName();
					
					this.subscribe(topic);
					
				}catch(Exception e){
					
					Log.e("FunctionFragment",e);
				}
			}
			
			topicCreated = true;
		}
	}

	/**
	 * Clearing the flag lets the next connection subscribe again.
	 */
	@Override
	public void onServiceDisconnected(ComponentName name) {
		
		if(topicCreated){
			
			this.unsubscribe(topicName);
			
			topicCreated = false;
		}
	}
	
	public final CharSequence getTitle() {
		
		return this.title;
	}
	
	public final void setTitle(int resourceId) {
		
		setTitle(AppGlobals.getString(resourceId));
	}

	/**
	 * The field is always stored, so getTitle keeps working. The activity title changes only while
	 * the fragment is attached and the activity is not finishing.
	 */
	public final void setTitle(CharSequence title) {
		
		this.title = title;
		
		Activity activity = getActivity();
		
		if (!isDetached()
			&& activity != null 
			&& !activity.isFinishing()){
			
			activity.setTitle(title);
		}
	}
	
	public final void setSubTitle(int resourceId) {
		
		setSubTitle(AppGlobals.getString(resourceId));
	}
	
	public final CharSequence getSubTitle(){
		
		return subTitle;
	}
	
	public final void setSubTitle(CharSequence subTitle){
		
		this.subTitle = subTitle;
		
		SuperActivity activity = (SuperActivity) getActivity(SuperActivity.class);
		
		if (!isDetached()
			&& activity != null 
			&& !activity.isFinishing()){
			
			activity.setSubTitle(subTitle);
		}
	}
	
	public final void setDisplayHomeAsUpEnabled(boolean enabled){
		
		SuperActivity activity = (SuperActivity) getActivity(SuperActivity.class);
		
		if(activity != null){
			
			activity.setDisplayHomeAsUpEnabled(enabled);
		}
	}
	
	/**
	 * Caches the host activity's class name. If this is first called with no activity, the generic
	 * Activity class name is cached for good and used for every later push and pop.
	 */
	public final String getPluginVectorKey(){
		
		if(Assert.isEmpty(pluginVectorKey)){
			
			FragmentActivity activity =  getActivity();
			
			if(activity != null){
				
				pluginVectorKey = activity.getClass().getName();
				
			}else{
				
				pluginVectorKey = Activity.class.getName();
			}
		}
		
		return pluginVectorKey;
	}
}

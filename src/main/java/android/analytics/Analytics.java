package android.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计分析接口定义类
 *
 */
public interface Analytics {
	
	/**
	 * 初始化统计
	 */
	public abstract void onInit();
	
	/**
	 *	会话开始时进行初始化
	 * @param context 上下文
	 */
	public abstract void onStartSession(Context context);
	
	/**
	 * 会话结束时进行释放
	 * @param context 上下文
	 */
	public abstract void onEndSession(Context context);
	
	/**
	 * 记录特定的事件
	 * @param eventId 事件ID
	 */
	public abstract void logEvent(String eventId);
	
	/**
	 * 记录特定的事件
	 * @param eventId 事件ID
	 * @param params 事件参数
	 */
	public abstract void logEvent(String eventId, HashMap params);
	/**
	 * 记录特定的事件
	 * @param eventId 事件ID
	 * @param timed 是否需要统计事件时长
	 */
	public abstract void logEvent(String eventId, boolean timed);
	
	/**
	 * 记录特定的事件
	 * @param eventId 事件ID
	 * @param params 事件参数
	 * @param timed 是否需要统计事件时长
	 */
	public abstract void logEvent(String eventId, Map params, boolean timed);
	
	/**
	 * 结束事件的打点
	 * @param eventId 事件ID
	 */
	public abstract void endTimedEvent(String eventId);
	
	/**
	 * 结束事件的打点
	 * @param eventId 事件ID
	 * @param params 事件参数
	 */
	public abstract void endTimedEvent(String eventId, Map params);
	
	/**
	 * 错误和异常报告
	 * @param errorId 错误ID
	 * @param message 错误信息
	 * @param throwable 异常
	 */
	public abstract void onError(String errorId, String message, Throwable throwable);
	
	/**
	 * 进行页面访问量统计
	 */
	public abstract void onPageView();
	
	/**
	 * Profile setters pass values through unchanged; the interface sets no range or encoding for
	 * age or gender.
	 */
	public abstract void setAge	   (int age);
	public abstract void setGender (byte gender);
	public abstract void setUserId (String userId);
}//end class

package android.assist;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Thread Pool Manager 
 * 
 */
public class ThreadPoolManager {

	private static final TimeUnit keepAliveUnit = TimeUnit.MILLISECONDS;
	
	private HashMap poolMap = new HashMap(64);
	
    private ThreadPoolExecutor defaultExecutor;


    private static ThreadPoolManager instance;

    /**
     * Lazy singleton with double-checked locking; instance is not volatile.
     */
    public static ThreadPoolManager getInstance() {
        if (instance == null) {
            synchronized (ThreadPoolManager.class) {
                if (instance == null) {
                    instance = new ThreadPoolManager();
                }
            }
        }
        return instance;
    }

    private ThreadPoolManager() {
        // Each pool queues up to 256 tasks; threads beyond the 5 core ones are only started once
        // the queue is full, up to 20, and idle extras exit after 500 ms.
        BlockingQueue workQueue = new ArrayBlockingQueue(256);

        // When 20 threads are busy and the queue is full, the submitting thread runs the task
        // itself instead of it being rejected.
        RejectedExecutionHandler handler = new ThreadPoolExecutor.CallerRunsPolicy();


        defaultExecutor = new ThreadPoolExecutor(5, 20,
                500, keepAliveUnit,workQueue, Executors.defaultThreadFactory(), handler);
    }

    /**
     * poolMap is initialised at construction and never set to null in this class, so the null
     * branch does not run.
     */
    private HashMap getPoolMap() {
        if (poolMap == null) {
            synchronized (ThreadPoolManager.class) {
                if (poolMap == null) {
                    poolMap = new HashMap(64);
                }
            }
        }
        return poolMap;
    }


    /**
     * Gets the Default ThreadPoolExecutor. 
     * 
     * @return  the ThreadPoolExecutor
     */
    public ThreadPoolExecutor get() {
        return defaultExecutor;
    }

    /**
     * Create a ThreadPoolExecutor. 
     * 
     * @param name     the name
     * @return         the ThreadPoolExecutor
     */
    public ThreadPoolExecutor create(String name) {
        // 参数检查
        Assert.notNull(name);

        BlockingQueue workQueue = new ArrayBlockingQueue(256);
        RejectedExecutionHandler handler = new ThreadPoolExecutor.CallerRunsPolicy();

        // Same sizing and rejection policy as the default pool; the new pool is registered under
        // name, so calling create twice with one name throws from put.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(5, 20,
                500, keepAliveUnit, workQueue,
                Executors.defaultThreadFactory(), handler);
        // 将其放到池中，供其它地方使
        put(name, executor);
        return executor;
    }

    /**
     * Registering a new ThreadPoolExecutor Notice that the specified ID cannot be repeated.
     * 
     * @param id                   the thread pool name
     * @param threadPoolExecutor   the ThreadPoolExecutor
     */
    public synchronized void put(String id, ThreadPoolExecutor threadPoolExecutor) {
        // Empty or null ids and null executors are rejected before the duplicate check.
        if (TextUtils.isEmpty(id) || threadPoolExecutor == null) {
            throw new IllegalArgumentException("registed ThreadPoolExecutor is null.");
        }
        // Ids are registered once only; the reserved default id is refused even though the default
        // pool is never stored in the map.
        if ("__default_thread_pool_executor".equals(id) || poolMap.containsKey(id)) {
            throw new RuntimeException("Prohibition of registration of ThreadPoolExecutors at run-time!");
        }
        poolMap.put(id, threadPoolExecutor);
    }

    
    /**
     * Remove the ThreadPoolExecutor.
     * 
     * @param id    the thread pool name
     */
    public synchronized void remove(String id) {
        // Removing also shuts the pool down with shutdownNow, interrupting running tasks and
        // dropping queued ones; the default pool cannot be removed.
        if (Assert.notEmpty(id) && !"__default_thread_pool_executor".equals(id) && Assert.containsKey(poolMap, id)) {
            ThreadPoolExecutor thread = (ThreadPoolExecutor) poolMap.remove(id);
            if (thread != null) {
                thread.shutdownNow();
            }
        }
    }

    /**
     * get a ThreadPoolExecutor by id 
     * 
     * @param id    the thread pool name
     * @return      the ThreadPoolExecutor
     */
    public synchronized ThreadPoolExecutor get(String id) {
        Assert.notNull(id);
        ThreadPoolExecutor executor = (ThreadPoolExecutor) getPoolMap().get(id);
        // Only the special id is created on demand; any other unknown id returns null, so
        // execute(id, ...) then throws NullPointerException.
        if ("__special_thread_pool_executor".equals(id) && executor == null) {
            synchronized ("__special_thread_pool_executor") {
                // another thread may have created it meanwhile
                executor = (ThreadPoolExecutor) getPoolMap().get(id);
                if (executor == null) {
                    // create already stores the pool through put, so the following put overwrites
                    // the same entry with the same executor.
                    executor = create("__special_thread_pool_executor");
                    poolMap.put("__special_thread_pool_executor", executor);
                }
            }
        }
        return executor;
    }

    /**
     * Execute a ID of the Runnable
     * 
     * @param id        the thread pool name
     * @param runnable  the runnable
     */
    public void execute(String id, Runnable runnable) {
        Assert.notNull(runnable);
        get(id).execute(runnable);
    }

    /**
     * 使用默认的线程池运行一个线程
     * 
     * @param runnable  the runnable
     */
    public void execute(Runnable runnable) {
        Assert.notNull(runnable);
        get().execute(runnable);
    }

    /**
     * Submits a value-returning Task for execution with default thread pool
     * ,and returns a Future representing the pending results of the task. Upon
     * completion, this task may be taken or polled.
     *
     * @param callable the task submitted
     * @return a Future representing pending completion of the task
     */
    public Future submit(Callable callable) {
    	Assert.notNull(callable);
        return get().submit(callable);
    }
}

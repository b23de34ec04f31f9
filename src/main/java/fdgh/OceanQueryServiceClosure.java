/*
 * Runs OceanQueryService.searchClose asynchronously on a shared, bounded thread pool, so callers
 * do not wait for the close reply, and close failures are logged instead of thrown to the caller.
 */
package fdgh;

import fdgh.exception.SearchException;

import java.io.Serializable;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class OceanQueryServiceClosure {


    private static Logger log = Logger.getLogger(OceanQueryServiceClosure.class);

    private static final int corePoolSize = 10;
    private static final int maximumPoolSize = 20;
    private static final long keepAliveTime = 30;

    /**
     * At most 20 threads and 20 queued tasks; once both are full, CallerRunsPolicy runs the close
     * on the submitting thread, so searchClose can then block its caller. Idle threads beyond the
     * first 10 end after 30 seconds.
     */
    private static ThreadPoolExecutor threadPoolExecutor =
        new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, keepAliveTime, TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(maximumPoolSize),
            new ThreadPoolExecutor.CallerRunsPolicy());

    public static void searchClose(String host, int port, int taskId){
        threadPoolExecutor.execute(new ThreadPoolTask(host,port,taskId));
    }

    public static class ThreadPoolTask implements Runnable, Serializable {

        private String host;
        private int port;
        private int taskId;

        public ThreadPoolTask(String host, int port, int taskId) {
            this.host = host;
            this.port = port;
            this.taskId = taskId;
        }
        //在这个方法中实现线程的业务逻辑
        public void run() {
            // A SearchException is caught and logged with the task id; no result or error reaches
            // the code that submitted the task.
            try {
                OceanQueryService.searchClose(host,port,taskId);
                log.info("任务 " + taskId + "关闭");
            } catch (SearchException e) {
                log.error("任务 " + taskId + "关闭时发生错误", e);
            }
        }
    }
}

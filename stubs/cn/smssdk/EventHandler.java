package cn.smssdk;

/**
 * Stand-in for MobTech SMS SDK's EventHandler, the callback that receives the result of a phone
 * verification (event, result: -1 complete / 0 error, data).
 */
public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}

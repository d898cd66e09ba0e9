// Stand-in for cn.smssdk (MobTech's SMS code SDK, a service; not rebuilt): told the result of an
// SMS event.
package cn.smssdk;

public abstract class EventHandler {

    public abstract void afterEvent(int event, int result, Object data);
}

// Stand-in for the host platform's part, not the platform.
package kd.bos.mq;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MQFactory {
    public static final Map<String, List<String>> QUEUES = new HashMap<>();

    public static MQFactory get() {
        return new MQFactory();
    }

    public MessagePublisher createSimplePublisher(String region, String queue) {
        return new MessagePublisher(region, queue);
    }
}

// Stand-in for the host platform's part, not the platform.
package kd.bos.mq;

import java.util.ArrayList;

import kd.bos.dataentity.serialization.SerializationUtils;

/**
 * Appends messages as JSON to MQFactory.QUEUES; nothing is sent.
 */
public class MessagePublisher {
    private final String region;
    private final String queue;

    public MessagePublisher(String region, String queue) {
        this.region = region;
        this.queue = queue;
    }

    public void publish(Object message) {
        String json = SerializationUtils.toJsonString(message);
        MQFactory.QUEUES.computeIfAbsent(queue, k -> new ArrayList<>()).add(json);
        System.out.println("publish " + region + " " + queue + " " + json);
    }

    public void close() {
    }
}

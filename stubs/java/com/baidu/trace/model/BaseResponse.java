package com.baidu.trace.model;

/**
 * Stand-in for the Baidu trace SDK (not served): the request's tag with a status (0 is success)
 * and a message.
 */
public class BaseResponse {
    private final int tag;
    private final int status;
    private final String message;

    public BaseResponse(int tag, int status, String message) {
        this.tag = tag;
        this.status = status;
        this.message = message;
    }

    public int getTag() {
        return tag;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[tag=" + tag + ", status=" + status + ", message=" + message + "]";
    }
}

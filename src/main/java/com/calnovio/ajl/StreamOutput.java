/*
 * Line callback that SystemUtil.attachTo invokes for each output line.
 */
package com.calnovio.ajl;

/**
 * Implemented by the caller to receive a command's output, one line at a time.
 */
public interface StreamOutput {
    void output(String line);
}

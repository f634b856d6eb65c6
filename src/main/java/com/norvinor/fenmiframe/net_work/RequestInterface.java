package com.norvinor.fenmiframe.net_work;

import java.io.File;
import java.util.List;

/**
 * Request result callbacks; reqCode carries the value set through setReqCode.
 */
public interface RequestInterface {
    void req_success(String content, Object reqCode);

    void req_error(String error_msg, Object reqCode);

    void req_newwork(File data, Object reqCode);

    void req_network(List<RequestKeyValue> data, Object reqCode);

    void cancel_back(String name, Object reqCode);
}

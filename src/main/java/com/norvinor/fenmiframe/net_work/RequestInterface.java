package com.norvinor.fenmiframe.net_work;

import java.io.File;
import java.util.List;

/**
 * Request result callbacks; type and reqCode carry the value set through setReqCode.
 */
public interface RequestInterface {
    void req_success(String content, Object type);

    void req_error(String error_code, Object type);

    void req_newwork(File data, Object reqCode);

    void req_network(List<RequestKeyValue> data, Object reqCode);

    void cancel_back(String name, Object reqCode);
}

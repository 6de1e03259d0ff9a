// Stand-in for the Huawei HMF tasks library (OnFailureListener), written for this SDK's build and
// tests. Called with the exception of a failed task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}

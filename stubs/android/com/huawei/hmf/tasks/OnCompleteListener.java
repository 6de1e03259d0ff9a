// Stand-in for the Huawei HMF tasks library (OnCompleteListener), written for this SDK's build
// and tests. Called with the task once it is complete, successful or not.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}

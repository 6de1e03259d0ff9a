// Stand-in for the Huawei HMF tasks library (OnSuccessListener), written for this SDK's build and
// tests. Called with the result of a successful task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}

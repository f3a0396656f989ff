/*
 * Declares five resume request operations: lookups by id, by name and id, or by string arguments
 * answered through VarargsCallback, a parameterized request, and a dialog-backed submit reporting
 * to WorkExpForm.WorkIdListener.
 */
package com.quaranor.v1_5.resume;

import com.quaranor.tabs.VarargsCallback;
import com.quaranor.view.WorkExpForm;

import java.util.HashMap;

public interface ResumeRequestCallbacks {
    void requestById(int id, VarargsCallback callback);

    void requestWithParams(int id, HashMap params);

    void requestWithArgs(VarargsCallback callback, String... args);

    void requestByNameAndId(String name, int id, VarargsCallback callback);

    void submitWithDialog(HashMap params, WorkExpForm.WorkIdListener listener);
}

package com.velvelin.washapp.ui.armario;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class ArmarioViewModel extends ViewModel {

    private final MutableLiveData<String> mText;

    /**
     * The text is set once in the constructor and never changes.
     */
    public ArmarioViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("Fragmento de armario");
    }

    public LiveData<String> getText() {
        return mText;
    }
}

// Stand-in for JetpackMvvm's BaseViewModel (not served): a plain ViewModel.
package me.hgj.jetpackmvvm.base.viewmodel;

import androidx.lifecycle.ViewModel;

public class BaseViewModel extends ViewModel {
}

/*
 * A recycler-view fragment over String items whose view setup defers entirely to
 * FgBaseRecycleView.
 */
package vn.com.renvaro.customer.fragments.bk;

import vn.com.renvaro.customer.fragments.FgBaseRecycleView;

public class FgGallery extends FgBaseRecycleView<String> {

    @Override
    public void onViewLoaded() {
        super.onViewLoaded();
    }

    public void checkPermission(){
    }

    private void loadGallery(){

    }
}

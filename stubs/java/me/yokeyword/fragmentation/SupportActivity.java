// Stands in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): an AppCompatActivity
// that loads root fragments into a container, switches between them and routes the back key
// through onBackPressedSupport().
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        // Fragmentation first offers the back key to the shown fragment's onBackPressedSupport;
        // this stub goes straight to the activity's.
        onBackPressedSupport();
    }

    /**
     * Pops the last started fragment; with nothing started on top of the roots, leaves the activity.
     */
    public void onBackPressedSupport() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    public void loadRootFragment(int containerId, SupportFragment fragment) {
        loadMultipleRootFragment(containerId, 0, fragment);
    }

    /**
     * Adds all fragments to the container, tagged by class name, and shows only the one at showPosition.
     */
    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            ft.add(containerId, fragments[i], fragments[i].getClass().getName());
            if (i != showPosition) {
                ft.hide(fragments[i]);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * Shows one fragment and hides the other; a null hide hides every other fragment of the activity.
     */
    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction().show(showFragment);
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f != showFragment && (f == hideFragment || hideFragment == null)) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    @SuppressWarnings("unchecked")
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return (T) getSupportFragmentManager().findFragmentByTag(fragmentClass.getName());
    }
}

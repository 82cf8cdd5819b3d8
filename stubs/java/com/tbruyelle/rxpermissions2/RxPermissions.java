// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): asks for runtime permissions through
// the activity's own permission API, by way of a headless fragment that receives the answer, and
// reports each grant as an Observable.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.functions.Predicate;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** One Boolean: true only when every permission asked for is granted. */
    public Observable<Boolean> request(final String... permissions) {
        return requestEach(permissions).all(new Predicate<Permission>() {
            @Override
            public boolean test(Permission permission) {
                return permission.granted;
            }
        }).toObservable();
    }

    /** One Permission per name asked for, in the order given. */
    public Observable<Permission> requestEach(final String... permissions) {
        final List<Permission> known = new ArrayList<>();
        final List<String> ask = new ArrayList<>();
        for (String name : permissions) {
            if (activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED) {
                known.add(new Permission(name, true));
            } else {
                ask.add(name);
            }
        }
        // With no names, this stub gives an empty stream and request gives true, while
        // RxPermissions throws IllegalArgumentException for an empty list.
        if (ask.isEmpty()) {
            return Observable.fromIterable(known);
        }
        PermissionsFragment fragment = fragment();
        PublishSubject<Permission> answers = PublishSubject.create();
        String[] names = ask.toArray(new String[0]);
        fragment.subjects.add(answers);
        fragment.asked.add(names);
        fragment.requestPermissions(names, fragment.subjects.size());
        return Observable.fromIterable(known).concatWith(answers);
    }

    private PermissionsFragment fragment() {
        FragmentManager manager = activity.getFragmentManager();
        PermissionsFragment fragment = (PermissionsFragment) manager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new PermissionsFragment();
            manager.beginTransaction().add(fragment, TAG).commitNow();
        }
        return fragment;
    }

    /** Headless fragment the system hands the permission answers to; request code n is subject n-1. */
    public static class PermissionsFragment extends Fragment {
        final List<PublishSubject<Permission>> subjects = new ArrayList<>();
        final List<String[]> asked = new ArrayList<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode < 1 || requestCode > subjects.size()) {
                return;
            }
            // An interrupted request comes back with no results: every name asked for counts as denied.
            List<String> answered = Arrays.asList(permissions);
            PublishSubject<Permission> subject = subjects.get(requestCode - 1);
            for (String name : asked.get(requestCode - 1)) {
                int i = answered.indexOf(name);
                subject.onNext(new Permission(name, i >= 0 && i < grantResults.length
                        && grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            subject.onComplete();
        }
    }
}

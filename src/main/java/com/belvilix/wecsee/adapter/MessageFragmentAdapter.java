package com.belvilix.wecsee.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.belvilix.wecsee.fragments.message.PagerAllFragment;
import com.belvilix.wecsee.fragments.message.PagerIllegalFragment;
import com.belvilix.wecsee.fragments.message.PagerInfraredFragment;
import com.belvilix.wecsee.fragments.message.PagerOpenFragment;
import com.belvilix.wecsee.fragments.message.PagerRecordFragment;
import com.belvilix.wecsee.fragments.message.PagerTamperFragment;
import com.ralrilor.netlib.bean.account.DeviceInfo;

import java.util.List;

/**
 * One message page per tab title of MsgInfoActivity. The titles come in the order setTabTitle adds
 * them: all, record, infrared (absent for type "14"), then tamper (4 titles) or unlock and
 * illegal unlock (5 titles).
 */
public class MessageFragmentAdapter extends FragmentPagerAdapter {

    private DeviceInfo deviceInfo;
    private List<String> titleList;

    public MessageFragmentAdapter(FragmentManager fm, DeviceInfo deviceInfo, List<String> titleList) {
        super(fm);
        this.deviceInfo = deviceInfo;
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages are picked by position alone, so the titles must come in the order given in the
        // class comment.
        switch (position) {
            case 0:
                return PagerAllFragment.newInstance(deviceInfo);
            case 1:
                return PagerRecordFragment.newInstance(deviceInfo);
            case 2:
                return PagerInfraredFragment.newInstance(deviceInfo);
            case 3:
                // With 4 titles position 3 is tamper. With any other count it is unlock.
                return titleList.size() == 4 ? PagerTamperFragment.newInstance(deviceInfo) : PagerOpenFragment.newInstance(deviceInfo);
            default:
                // Position 4 and beyond is illegal unlock.
                return PagerIllegalFragment.newInstance(deviceInfo);
        }
    }

    @Override
    public int getCount() {
        // One page per title. The page count follows titleList.size().
        return titleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}

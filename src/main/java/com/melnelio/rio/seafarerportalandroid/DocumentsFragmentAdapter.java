/*
 * Turns the document type list into pager pages: position n shows a DocumentDetailFragment built
 * from type n's code, under a tab titled with type n's name.
 */
package com.melnelio.rio.seafarerportalandroid;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class DocumentsFragmentAdapter extends FragmentStatePagerAdapter {
    Context mContext;

    FragmentManager mFragman;
    ArrayList<MasterModel> documentTypes;
    public DocumentsFragmentAdapter(FragmentManager supportFragmentManager, Context context,
                                    ArrayList<MasterModel> documentTypes) {
        super(supportFragmentManager);
        new ArrayList<>();
        mContext = context;
        // The list is kept by reference, so getCount, getItem and getPageTitle all read the
        // caller's list directly.
        this.documentTypes=documentTypes;
        mFragman = supportFragmentManager;
    }

    /**
     * This constructor sets no type list and no context.
     */
    public DocumentsFragmentAdapter(FragmentManager fm) {
        super(fm);
    }
    @Override
    public Fragment getItem(int position) {
        return DocumentDetailFragment.newInstance(documentTypes.get(position).getCode(),mContext);
    }
    @Override
    public int getCount() {
        return documentTypes.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return documentTypes.get(position).getName();
    }
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Returning POSITION_NONE makes every notifyDataSetChanged drop all pages and create them
     * again from the current list, so old type pages are not reused after a rebuild.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}

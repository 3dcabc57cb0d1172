/*
 * Swaps fragments into one container in response to menu items, using a map from menu item id to
 * fragment class. Callers register classes with observeFragment. They must then supply a
 * FragmentManager and a FragmentTransaction before calling tryLoadContent or dispatch. Each of
 * those only adds a replace to that transaction; committing it is left to the caller. Every
 * configuring method returns this, so the calls can be chained.
 */
package br.com.selmevel.puremobile.managers;

import android.content.Context;
import android.util.Log;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.Map;

public class MainMenuManager{

    private Context context;
    private Integer mContainerId;
    /**
     * Menu item id to fragment class; a later observeFragment with the same id replaces the
     * earlier class.
     */
    private Map<Integer,Class> listeners = new HashMap<>();
    private Fragment currentFragment;
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    public MainMenuManager(Context context,Integer mContainerId){
        this.mContainerId = mContainerId;
        this.context = context;
    }

    public MainMenuManager observeFragment(int id, Class fragment){
        listeners.put(id,fragment);
        Log.e("observei","Observando a classe "+fragment.toString() + " no id: "+id);
        return this;
    }

    public MainMenuManager usingTransaction(FragmentTransaction transaction){
        fragmentTransaction = transaction;
        return this;
    }

    public MainMenuManager setFragmentManager(FragmentManager childFragmentManager) {
        fragmentManager = childFragmentManager;
        return this;
    }

    /**
     * Looks for an existing fragment tagged with the registered class's name, as
     * dispatch(MenuItem) tags it. If none exists it throws, leaving the fallback to the caller. An
     * item id that was never registered makes the map return null, and the getName call throws.
     */
    public MainMenuManager tryLoadContent(MenuItem item) throws Exception {
        currentFragment = fragmentManager.findFragmentByTag(listeners.get(item.getItemId()).getName());

        if(currentFragment == null){
            throw new Exception();
        }

        fragmentTransaction.replace(mContainerId,currentFragment);
        return this;
    }

    public MainMenuManager dispatch(MenuItem item) throws IllegalAccessException, InstantiationException {

        // Fragment.instantiate creates the class by name, and setRetainInstance keeps the instance
        // across configuration changes. The class name is used as the tag so tryLoadContent can
        // find the fragment later.
        currentFragment = Fragment.instantiate(context,listeners.get(item.getItemId()).getName());
        currentFragment.setRetainInstance(true);

        fragmentTransaction.replace(mContainerId,currentFragment,listeners.get(item.getItemId()).getName());

        return this;
    }

    /**
     * Takes a class name directly and adds the replace to the back stack under the fragment's
     * toString, so Back returns to the previous content. No tag is set, so tryLoadContent will not
     * find fragments added this way.
     */
    public MainMenuManager dispatch(String fragment){

        currentFragment = Fragment.instantiate(context, fragment);
        currentFragment.setRetainInstance(true);

        fragmentTransaction.replace(mContainerId,currentFragment).addToBackStack(currentFragment.toString());

        return this;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }
}

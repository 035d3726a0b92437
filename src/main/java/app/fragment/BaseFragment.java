/*
 * Base for screens built from a layout id: it turns fragment lifecycle callbacks into
 * LifecycleEvent values on an event subject, drives a ViewLifecycleHelper, and saves and restores
 * state through a StateManager and the FragmentComponent's state keeper. The component is created
 * in onCreateView, before initViews is called from onViewCreated. Options menus come from
 * getMenuIds: when it returns ids, the fragment registers for a menu and inflates each one.
 */
package app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.base.android.StateManager;
import app.base.android.activity.lifecycle.LifecycleEvent;
import app.base.android.view.binding.ViewBinder;
import app.base.android.view.lifecycle.ViewLifecycleHelper;
import app.base.android.presenter.Presenter;
import app.base.android.test.context.TestContext;
import app.base.common.events.EventSubject;
import app.base.common.events.EventSubjectImpl;
import app.lib.common.view.ViewProvider;

public abstract class BaseFragment extends Fragment implements ViewProvider<View> {
    /**
     * Told, in order, of creation (true only when there is no saved state), view creation and
     * activity creation, and then passed to initViews.
     */
    private final ViewLifecycleHelper viewLifecycle = new ViewLifecycleHelper();
    /**
     * Becomes true once onActivityCreated has run and is not reset anywhere in this class.
     */
    private boolean created;
    private EventSubject<LifecycleEvent> lifecycleEvents = new EventSubjectImpl<>();
    private Presenter presenter;
    private StateManager stateManager = new StateManager();
    private ViewBinder viewBinder;

    protected FragmentComponent component;

    protected abstract int getLayoutId();

    protected abstract void initViews(ViewLifecycleHelper viewLifecycle, Bundle savedInstanceState);

    /**
     * The default null means no options menu; returned ids are inflated in array order into the
     * same menu.
     */
    protected int[] getMenuIds() {
        return null;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The component is created here, before inflation. onActivityResult and onViewCreated use it without a null check,
        // so they depend on this having run first.
        this.component = new FragmentComponent(this);
        this.component.initialize(savedInstanceState);
        // setHasOptionsMenu(true) is called only when the subclass supplies menu ids.
        if (this.getMenuIds() != null) {
            this.setHasOptionsMenu(true);
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(this.getLayoutId(), container, false);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.component.getActivityResultHandler().onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binder is given the event subject before ON_CREATE is published below.
        this.viewBinder = new ViewBinder(this.lifecycleEvents);
        this.lifecycleEvents.publish(LifecycleEvent.ON_CREATE);
        this.viewLifecycle.onCreate(savedInstanceState == null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // StateManager is restored before initViews and the state keeper after it; reordering
        // these changes what state exists while initViews runs.
        this.stateManager.restore(savedInstanceState);
        this.viewLifecycle.onViewCreated();
        this.initViews(this.viewLifecycle, savedInstanceState);
        this.component.getStateKeeper().restoreInstanceState(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.created = true;
        this.viewLifecycle.onActivityCreated();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("WORKAROUND_FOR_BUG_19917_KEY", "WORKAROUND_FOR_BUG_19917_VALUE");
        super.onSaveInstanceState(outState);
        // The event goes out after the framework has saved its own state and before StateManager
        // writes into outState.
        this.lifecycleEvents.publish(LifecycleEvent.ON_SAVE_STATE_INSTANCE);
        this.stateManager.save(outState);
        // component is still null if onCreateView never ran, so it is checked here, unlike in
        // onActivityResult and onViewCreated.
        final TestContext components = this.component;
        if (components != null) {
            components.getStateKeeper().saveInstanceState(outState);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        int[] menuIds = this.getMenuIds();
        if (menuIds != null) {
            for (int id : menuIds) {
                inflater.inflate(id, menu);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Presenter presenter = this.presenter;
        if (presenter != null) {
            item.getItemId();
            // the presenter is never assigned, so this branch is not reached
            throw null;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // The lifecycle callbacks from here down all call super first and then publish their
        // matching event.
        this.lifecycleEvents.publish(LifecycleEvent.ON_RESUME);
    }


    @Override
    public void onPause() {
        super.onPause();
        this.lifecycleEvents.publish(LifecycleEvent.ON_PAUSE);
    }


    @Override
    public void onStart() {
        super.onStart();
        this.lifecycleEvents.publish(LifecycleEvent.ON_START);
    }


    @Override
    public void onStop() {
        super.onStop();
        this.lifecycleEvents.publish(LifecycleEvent.ON_STOP);
    }
}

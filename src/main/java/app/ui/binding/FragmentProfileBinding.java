/*
 * Holds typed references to every required view of the profile screen, whose root is a
 * NestedScrollView. inflate builds the tree and hands it to bind. bind resolves sixteen children
 * by ID in order, throws on the first missing one, and then reuses the root as the container
 * field. Several public fields have names that differ from the IDs they are filled from, so the
 * constructor's mapping, not the field name, tells which layout view a field holds.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.nortanix.android.planned.ui.profile.header.ProfileUserHeader;
import com.nortanix.android.planned.ui.view.CellDefaultCustomView;
import com.nortanix.android.planned.ui.view.profile.ProfileInfoPeriodAndCycleCustomView;
import com.nortanix.android.planned.ui.view.profile.ProfileModuleCustomView;
import com.nortanix.android.planned.ui.view.profile.ProfileMyFentaViaCustomView;
import com.nortanix.android.planned.ui.view.profile.ProfileMyPeriodCustomView;
import com.nortanix.android.planned.ui.view.profile.ProfilePastFentaViaCustomView;
import com.spotontracker.R;

public final class FragmentProfileBinding implements ViewBinding {
    /**
     * Same object as fragmentProfileContainer; getRoot returns this one.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Filled from fragment_profile_cell_change_track.
     */
    @NonNull
    public final CellDefaultCustomView fragmentProfileCellTrack;

    @NonNull
    public final CellDefaultCustomView fragmentProfileCellMyAccount;

    /**
     * Filled from fragment_profile_cell_my_birth_control_edit.
     */
    @NonNull
    public final CellDefaultCustomView fragmentProfileCellMyFentaVia;

    /**
     * Filled from fragment_profile_cell_my_profile_edit.
     */
    @NonNull
    public final CellDefaultCustomView fragmentProfileCellPeriod;

    /**
     * Filled from fragment_profile_cell_past_birth_control_see_all.
     */
    @NonNull
    public final CellDefaultCustomView fragmentProfileCellPastFentaVia;

    @NonNull
    public final CellDefaultCustomView fragmentProfileCellReminders;

    /**
     * Filled from fragment_profile_contact_support.
     */
    @NonNull
    public final CellDefaultCustomView fragmentProfileCellSupport;

    @NonNull
    public final ProfileUserHeader fragmentProfileHeader;

    @NonNull
    public final Button fragmentProfileLogOut;

    /**
     * Filled from fragment_profile_module.
     */
    @NonNull
    public final ProfileModuleCustomView fragmentProfileModuleCard;

    /**
     * Filled from fragment_profile_module_info_period_and_cycle.
     */
    @NonNull
    public final ProfileInfoPeriodAndCycleCustomView fragmentProfileSummary;

    /**
     * Filled from fragment_profile_my_birth_control.
     */
    @NonNull
    public final ProfileMyFentaViaCustomView fragmentProfileMyFentaVia;

    /**
     * Filled from fragment_profile_my_period, and typed ProfileMyPeriodCustomView whatever the
     * field name says.
     */
    @NonNull
    public final ProfileMyPeriodCustomView fragmentProfileFentaViaDetails;

    /**
     * Filled from fragment_profile_past_birth_control.
     */
    @NonNull
    public final ProfilePastFentaViaCustomView fragmentProfilePastFentaVia;

    /**
     * Filled from fragment_profile_prevention_advice.
     */
    @NonNull
    public final CellDefaultCustomView fragmentProfileCellSwitch;

    /**
     * A TextView filled from fragment_profile_terms, not a CellDefaultCustomView like the other
     * cell fields.
     */
    @NonNull
    public final TextView fragmentProfileCellTerms;

    /**
     * Not looked up, because bind passes the root itself, so this and rootView are the same
     * NestedScrollView.
     */
    @NonNull
    public final NestedScrollView fragmentProfileContainer;

    /**
     * Parameters arrive in the order bind looks them up, which is alphabetical by ID, and are then
     * assigned to differently named fields. Seven of them share the type CellDefaultCustomView, so
     * a swapped argument in bind would still compile and silently bind the wrong view.
     */
    private FragmentProfileBinding(@NonNull NestedScrollView rootView,
                                   @NonNull CellDefaultCustomView fragmentProfileCellChangeTrack,
                                   @NonNull CellDefaultCustomView fragmentProfileCellMyAccount,
                                   @NonNull CellDefaultCustomView fragmentProfileCellMyFentaViaEdit,
                                   @NonNull CellDefaultCustomView fragmentProfileCellMyProfileEdit,
                                   @NonNull CellDefaultCustomView fragmentProfileCellPastFentaViaSeeAll,
                                   @NonNull CellDefaultCustomView fragmentProfileCellReminders,
                                   @NonNull CellDefaultCustomView fragmentProfileContactSupport,
                                   @NonNull ProfileUserHeader fragmentProfileHeader,
                                   @NonNull Button fragmentProfileLogOut,
                                   @NonNull ProfileModuleCustomView fragmentProfileModule,
                                   @NonNull ProfileInfoPeriodAndCycleCustomView fragmentProfileModuleInfoPeriodAndCycle,
                                   @NonNull ProfileMyFentaViaCustomView fragmentProfileMyFentaVia,
                                   @NonNull ProfileMyPeriodCustomView fragmentProfileMyPeriod,
                                   @NonNull ProfilePastFentaViaCustomView fragmentProfilePastFentaVia,
                                   @NonNull CellDefaultCustomView fragmentProfilePreventionAdvice,
                                   @NonNull TextView fragmentProfileTerms,
                                   @NonNull NestedScrollView scrollView) {
        this.rootView = rootView;
        this.fragmentProfileCellTrack = fragmentProfileCellChangeTrack;
        this.fragmentProfileCellMyAccount = fragmentProfileCellMyAccount;
        this.fragmentProfileCellMyFentaVia = fragmentProfileCellMyFentaViaEdit;
        this.fragmentProfileCellPeriod = fragmentProfileCellMyProfileEdit;
        this.fragmentProfileCellPastFentaVia = fragmentProfileCellPastFentaViaSeeAll;
        this.fragmentProfileCellReminders = fragmentProfileCellReminders;
        this.fragmentProfileCellSupport = fragmentProfileContactSupport;
        this.fragmentProfileHeader = fragmentProfileHeader;
        this.fragmentProfileLogOut = fragmentProfileLogOut;
        this.fragmentProfileModuleCard = fragmentProfileModule;
        this.fragmentProfileSummary = fragmentProfileModuleInfoPeriodAndCycle;
        this.fragmentProfileMyFentaVia = fragmentProfileMyFentaVia;
        this.fragmentProfileFentaViaDetails = fragmentProfileMyPeriod;
        this.fragmentProfilePastFentaVia = fragmentProfilePastFentaVia;
        this.fragmentProfileCellSwitch = fragmentProfilePreventionAdvice;
        this.fragmentProfileCellTerms = fragmentProfileTerms;
        this.fragmentProfileContainer = scrollView;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so a parent, if given, only supplies layout params; attachment is
        // done once below.
        View root = inflater.inflate(R.layout.fragment_profile, parent, false);
        // Passing true with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup that finds nothing leaves id at its own ID and breaks out, so the exception
        // names the first missing view in this order. For example, a layout missing both the
        // header and the terms text reports fragment_profile_header.
        missingId:
        {
            id = R.id.fragment_profile_cell_change_track;
            CellDefaultCustomView fragmentProfileCellChangeTrack = rootView.findViewById(id);
            if (fragmentProfileCellChangeTrack == null) {
                break missingId;
            }

            id = R.id.fragment_profile_cell_my_account;
            CellDefaultCustomView fragmentProfileCellMyAccount = rootView.findViewById(id);
            if (fragmentProfileCellMyAccount == null) {
                break missingId;
            }

            id = R.id.fragment_profile_cell_my_birth_control_edit;
            CellDefaultCustomView fragmentProfileCellMyFentaViaEdit = rootView.findViewById(id);
            if (fragmentProfileCellMyFentaViaEdit == null) {
                break missingId;
            }

            id = R.id.fragment_profile_cell_my_profile_edit;
            CellDefaultCustomView fragmentProfileCellMyProfileEdit = rootView.findViewById(id);
            if (fragmentProfileCellMyProfileEdit == null) {
                break missingId;
            }

            id = R.id.fragment_profile_cell_past_birth_control_see_all;
            CellDefaultCustomView fragmentProfileCellPastFentaViaSeeAll = rootView.findViewById(id);
            if (fragmentProfileCellPastFentaViaSeeAll == null) {
                break missingId;
            }

            id = R.id.fragment_profile_cell_reminders;
            CellDefaultCustomView fragmentProfileCellReminders = rootView.findViewById(id);
            if (fragmentProfileCellReminders == null) {
                break missingId;
            }

            id = R.id.fragment_profile_contact_support;
            CellDefaultCustomView fragmentProfileContactSupport = rootView.findViewById(id);
            if (fragmentProfileContactSupport == null) {
                break missingId;
            }

            id = R.id.fragment_profile_header;
            // findViewById's generic result is cast to the variable's type. So a view of another
            // class under this ID throws ClassCastException here instead of breaking out, and the
            // same holds for every lookup.
            ProfileUserHeader fragmentProfileHeader = rootView.findViewById(id);
            if (fragmentProfileHeader == null) {
                break missingId;
            }

            id = R.id.fragment_profile_log_out;
            Button fragmentProfileLogOut = rootView.findViewById(id);
            if (fragmentProfileLogOut == null) {
                break missingId;
            }

            id = R.id.fragment_profile_module;
            ProfileModuleCustomView fragmentProfileModule = rootView.findViewById(id);
            if (fragmentProfileModule == null) {
                break missingId;
            }

            id = R.id.fragment_profile_module_info_period_and_cycle;
            ProfileInfoPeriodAndCycleCustomView fragmentProfileModuleInfoPeriodAndCycle = rootView.findViewById(id);
            if (fragmentProfileModuleInfoPeriodAndCycle == null) {
                break missingId;
            }

            id = R.id.fragment_profile_my_birth_control;
            ProfileMyFentaViaCustomView fragmentProfileMyFentaVia = rootView.findViewById(id);
            if (fragmentProfileMyFentaVia == null) {
                break missingId;
            }

            id = R.id.fragment_profile_my_period;
            ProfileMyPeriodCustomView fragmentProfileMyPeriod = rootView.findViewById(id);
            if (fragmentProfileMyPeriod == null) {
                break missingId;
            }

            id = R.id.fragment_profile_past_birth_control;
            ProfilePastFentaViaCustomView fragmentProfilePastFentaVia = rootView.findViewById(id);
            if (fragmentProfilePastFentaVia == null) {
                break missingId;
            }

            id = R.id.fragment_profile_prevention_advice;
            CellDefaultCustomView fragmentProfilePreventionAdvice = rootView.findViewById(id);
            if (fragmentProfilePreventionAdvice == null) {
                break missingId;
            }

            id = R.id.fragment_profile_terms;
            TextView fragmentProfileTerms = rootView.findViewById(id);
            if (fragmentProfileTerms == null) {
                break missingId;
            }

            // The root doubles as the container field; the cast throws ClassCastException if the
            // layout's top view is not a NestedScrollView.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            // All sixteen lookups passed; the argument order here must mirror the constructor's
            // parameter order.
            return new FragmentProfileBinding((NestedScrollView) rootView, fragmentProfileCellChangeTrack,
                    fragmentProfileCellMyAccount, fragmentProfileCellMyFentaViaEdit,
                    fragmentProfileCellMyProfileEdit, fragmentProfileCellPastFentaViaSeeAll,
                    fragmentProfileCellReminders, fragmentProfileContactSupport,
                    fragmentProfileHeader, fragmentProfileLogOut,
                    fragmentProfileModule, fragmentProfileModuleInfoPeriodAndCycle,
                    fragmentProfileMyFentaVia, fragmentProfileMyPeriod,
                    fragmentProfilePastFentaVia, fragmentProfilePreventionAdvice,
                    fragmentProfileTerms, scrollView);
        }
        // Resolves the ID left by the failed lookup into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}

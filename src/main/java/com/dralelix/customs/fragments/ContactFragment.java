/*
 * Shows a contact form with title and message fields and an action button. On attach it keeps the
 * activity as both host and send callback. On create it reads two optional string arguments and
 * asks to be retained. On view creation it reuses a single inflated view and binds the form fields
 * into it.
 */
package com.dralelix.customs.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dralelix.customs.R;
import com.dralelix.customs.FragmentHost;
import com.dralelix.customs.typeface.MessageSender;

public class ContactFragment extends Fragment {
    private String param1;
    private String param2;
    private Unbinder unbinder;

    @BindView(R.id.title_txt)
    EditText title_txt;
    @BindView(R.id.msg_txt)
    EditText msg_txt;
    @BindView(R.id.button_action)
    Button button_action;


    FragmentHost host;
    MessageSender.SendCallback callback;
    View rootView;

    public ContactFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Only the FragmentHost check guards the cast to SendCallback, so a host that implements
        // just FragmentHost throws ClassCastException here.
        if (context instanceof FragmentHost){
            callback = (MessageSender.SendCallback) context;
            host = (FragmentHost) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
        // Retention keeps the fields below, rootView among them, when the activity is recreated.
        setRetainInstance(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens once per fragment instance, so the title and message text the user
        // typed stays with the reused view.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_contact, container, false);
        }

        // Binding runs on every call and stores a fresh unbinder each time.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

}

/*
 * Sends the current video to a renderer on the local network. Each show starts search. On a worker
 * thread, search multicasts an SSDP M-SEARCH, collects LOCATION headers for SEARCH_MILLIS, fetches
 * each description and keeps the renderers that list an AVTransport control URL. Results go back
 * on the UI thread into devices, the list that backs the adapter. Tapping a row runs play, which
 * posts SetAVTransportURI with the URL given to setmUrl and then Play; on success it ticks that
 * row, calls the callback and dismisses. getInstance keeps one dialog per activity, and release
 * ends it.
 */
package com.lanvezo.dlna;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvezo.dlna.callback.IDlnaCallback;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plays the video on a TV of the same network (DLNA): it looks for media renderers (UPnP SSDP
 * search for AVTransport), lists them by name, and hands the chosen one the video's URL
 * (SetAVTransportURI, then Play). Its views and resources have the DLNA module's fixed ids (R).
 */
public class DlnaDeviceListDialog extends Dialog {
    /**
     * Serves as the SSDP search target, the SOAP namespace and the prefix of the SOAPACTION
     * header. A renderer whose description lacks this service is skipped.
     */
    private static final String AV_TRANSPORT = "urn:schemas-upnp-org:service:AVTransport:1";
    /**
     * In milliseconds: the SSDP listening window, and also the connect and read timeout of every
     * HTTP call.
     */
    private static final int SEARCH_MILLIS = 3000;
    /**
     * Static, so it outlives any one dialog. getInstance replaces it when another activity asks,
     * and release clears it.
     */
    private static DlnaDeviceListDialog instance;

    private final Activity activity;
    private final List<Device> devices = new ArrayList<Device>();
    private String mUrl;
    private IDlnaCallback callback;
    private ArrayAdapter<Device> adapter;
    private TextView title;
    private View suggestion;
    private ImageView refresh;
    /**
     * Volatile because the search thread reads it. Once it is set, a finishing search posts
     * nothing back.
     */
    private volatile boolean released;
    /**
     * Counts searches on the UI thread. A result is applied only if no newer search has started
     * since: if searches 1 and 2 overlap, the result of 1 is dropped.
     */
    private int searchId;

    private static class Device {
        String name;
        String controlUrl;
        /**
         * Drives the checkbox image. play sets it on the device that took the video and clears it
         * on every other one.
         */
        boolean chosen;

        @Override
        public String toString() {
            // ArrayAdapter writes toString into tv_dlna_device_name, so each row shows the
            // friendly name, or the location when there is none.
            return name;
        }
    }

    private DlnaDeviceListDialog(Activity activity) {
        super(activity, R.style.STYLE_DLAN_DIALOG);
        this.activity = activity;
    }

    /** The dialog of activity (one at a time). */
    public static DlnaDeviceListDialog getInstance(Activity activity) {
        // The activity is compared by identity, so a different activity always gets a fresh
        // dialog.
        if (instance == null || instance.activity != activity) {
            instance = new DlnaDeviceListDialog(activity);
        }
        return instance;
    }

    public void setmUrl(String url) {
        mUrl = url;
    }

    public void setDlnaCallback(IDlnaCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_dlna_device_list);
        title = (TextView) findViewById(R.id.tv_dlna_title);
        suggestion = findViewById(R.id.rl_dlna_suggestion);
        refresh = (ImageView) findViewById(R.id.iv_dlna_device_refresh);
        ListView list = (ListView) findViewById(R.id.listview_dlna_devices);
        // The adapter wraps devices itself. Rows change by clearing or adding to that list and
        // then calling notifyDataSetChanged.
        adapter = new ArrayAdapter<Device>(getContext(), R.layout.item_dlna_device, R.id.tv_dlna_device_name, devices) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The check image is set on every call because a recycled row would otherwise keep
                // the previous row's image.
                View view = super.getView(position, convertView, parent);
                ((ImageView) view.findViewById(R.id.iv_dlna_device_check)).setImageResource(getItem(position).chosen
                        ? R.drawable.dlna_device_checkbox_checked : R.drawable.dlna_device_checkbox_unchecked);
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes devices directly because the adapter shows that same list.
                play(devices.get(position));
            }
        });
        View.OnClickListener search = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        };
        // The search button and the refresh area share one listener; both start a new search.
        findViewById(R.id.btn_dlna_search_devices).setOnClickListener(search);
        findViewById(R.id.rl_dlna_device_refresh).setOnClickListener(search);
    }

    @Override
    public void show() {
        super.show();
        // super.show runs onCreate on the first show, so the adapter and views exist before search
        // uses them.
        search();
    }

    public void release() {
        released = true;
        dismiss();
        // The static slot is cleared only if it still points here, so releasing an old dialog
        // leaves a newer one in place.
        if (instance == this) {
            instance = null;
        }
    }

    private void search() {
        // The worker captures this number as id, to compare when its result arrives.
        final int id = ++searchId;
        devices.clear();
        adapter.notifyDataSetChanged();
        title.setText(R.string.dlna_title_connect_devices);
        suggestion.setVisibility(View.GONE);
        // The refresh icon spins until this search's result is applied; a superseded search leaves
        // stopping it to the newer one.
        refresh.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.anim_dlna_device_refresh));
        new Thread() {
            @Override
            public void run() {
                // Listens for up to SEARCH_MILLIS and then fetches each description with
                // SEARCH_MILLIS timeouts, which is why it runs off the UI thread.
                final List<Device> found = discover();
                // After release the result is dropped instead of posted.
                if (released) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (id != searchId) {
                            return;
                        }
                        refresh.clearAnimation();
                        devices.addAll(found);
                        adapter.notifyDataSetChanged();
                        // An empty result switches the title and shows the suggestion panel; any
                        // device found keeps the connect title.
                        title.setText(found.isEmpty() ? R.string.dlna_title_no_devices : R.string.dlna_title_connect_devices);
                        suggestion.setVisibility(found.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                });
            }
        }.start();
    }

    /** The renderers that answer an SSDP search within SEARCH_MILLIS. */
    private static List<Device> discover() {
        // Duplicate LOCATION values are dropped and arrival order is kept, so each description is
        // fetched once.
        Set<String> locations = new LinkedHashSet<String>();
        try (MulticastSocket socket = new MulticastSocket()) {
            // In SSDP, MX: 2 asks renderers to answer within two seconds, inside the listening
            // window.
            byte[] request = ("M-SEARCH * HTTP/1.1\r\nHOST: 239.255.255.250:1900\r\nMAN: \"ssdp:discover\"\r\nMX: 2\r\nST: "
                    + AV_TRANSPORT + "\r\n\r\n").getBytes("UTF-8");
            socket.send(new DatagramPacket(request, request.length, InetAddress.getByName("239.255.255.250"), 1900));
            long end = System.currentTimeMillis() + SEARCH_MILLIS;
            byte[] buffer = new byte[2048];
            while (System.currentTimeMillis() < end) {
                // The timeout is the time left in the window, but at least 1 ms, because 0 would
                // make receive wait forever.
                socket.setSoTimeout((int) Math.max(1, end - System.currentTimeMillis()));
                DatagramPacket answer = new DatagramPacket(buffer, buffer.length);
                try {
                    socket.receive(answer);
                } catch (SocketTimeoutException e) {
                    // No answer came before the window closed, so listening stops.
                    break;
                }
                // (?im) lets the header match at any line start in any letter case. The URL runs
                // up to the first whitespace, and only the packet's own length of the shared
                // buffer is decoded.
                Matcher m = Pattern.compile("(?im)^LOCATION:\\s*(\\S+)").matcher(new String(answer.getData(), 0, answer.getLength(), "UTF-8"));
                if (m.find()) {
                    locations.add(m.group(1));
                }
            }
        } catch (Exception e) {
            // A socket failure still leaves the locations gathered so far to be resolved below.
            e.printStackTrace();
        }
        List<Device> found = new ArrayList<Device>();
        for (String location : locations) {
            try {
                String xml = http(location, null, null);
                Matcher name = Pattern.compile("<friendlyName>([^<]*)</friendlyName>").matcher(xml);
                // DOTALL lets .*? span lines. Lazy matching takes the first controlURL after the
                // AVTransport serviceType, not one belonging to a later service.
                Matcher control = Pattern.compile("<serviceType>" + AV_TRANSPORT + "</serviceType>.*?<controlURL>([^<]*)</controlURL>", Pattern.DOTALL).matcher(xml);
                if (control.find()) {
                    Device device = new Device();
                    // Without a friendlyName, the description's location is the displayed name.
                    device.name = name.find() ? name.group(1) : location;
                    // Resolves controlURL against the description URL. A path starting with /
                    // keeps the scheme, host and port and replaces the path; an absolute
                    // controlURL is used as is.
                    device.controlUrl = new URL(new URL(location), control.group(1)).toString();
                    found.add(device);
                }
            } catch (Exception e) {
                // A renderer that can't be fetched or matched is skipped, and the others still
                // come through.
                e.printStackTrace();
            }
        }
        return found;
    }

    private void play(final Device device) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // mUrl sits inside XML, so it is escaped, and the metadata is sent empty. Play
                    // is sent only if this call answers 2xx, since http throws otherwise.
                    soap(device.controlUrl, "SetAVTransportURI", "<CurrentURI>" + escape(mUrl) + "</CurrentURI><CurrentURIMetaData></CurrentURIMetaData>");
                    soap(device.controlUrl, "Play", "<Speed>1</Speed>");
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            for (Device d : devices) {
                                // Marks the device that took the video by identity and clears
                                // every other mark.
                                d.chosen = d == device;
                            }
                            adapter.notifyDataSetChanged();
                            if (callback != null) {
                                callback.onDlnaSuccess();
                            }
                            dismiss();
                        }
                    });
                } catch (Exception e) {
                    // On failure nothing changes on screen: no tick, no callback, and the dialog
                    // stays open.
                    e.printStackTrace();
                }
            }
        }.start();
    }

    private static String escape(String text) {
        // & is replaced first so that the & of &lt; and &gt; is not escaped again. Null gives an
        // empty URI.
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void soap(String controlUrl, String action, String arguments) throws Exception {
        String body = "<?xml version=\"1.0\"?><s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "s:encodingStyle=\"http://schemas.xmlsoap.org/soap/encoding/\"><s:Body><u:" + action + " xmlns:u=\"" + AV_TRANSPORT
                + "\"><InstanceID>0</InstanceID>" + arguments + "</u:" + action + "></s:Body></s:Envelope>";
        // The SOAPACTION value is the service type, #, and the action, in double quotes.
        http(controlUrl, "\"" + AV_TRANSPORT + "#" + action + "\"", body);
    }

    /** GETs url, or POSTs body as SOAP action when one is given; the answer's text. */
    private static String http(String url, String soapAction, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(SEARCH_MILLIS);
        connection.setReadTimeout(SEARCH_MILLIS);
        // No body means a plain GET, which is how descriptions are fetched.
        if (body != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/xml; charset=\"utf-8\"");
            connection.setRequestProperty("SOAPACTION", soapAction);
            OutputStream out = connection.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
        }
        // Any status outside 200–299 fails the call, with the URL and code in the exception's
        // message.
        if (connection.getResponseCode() / 100 != 2) {
            int code = connection.getResponseCode();
            connection.disconnect();
            throw new IllegalStateException(url + ": " + code);
        }
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                text.write(buffer, 0, n);
            }
            // The whole body is read into memory and decoded as UTF-8, whatever charset the
            // response declares.
            return text.toString("UTF-8");
        } finally {
            // The stream and connection are closed even if reading fails.
            in.close();
            connection.disconnect();
        }
    }
}

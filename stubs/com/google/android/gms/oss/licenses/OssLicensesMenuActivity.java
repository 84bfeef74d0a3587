/*
 * Stand-in for the Play services open-source licences screen (OssLicensesMenuActivity of
 * com.google.android.gms:play-services-oss-licenses), which no reachable registry serves. It lists
 * the libraries this app is built with (pom.xml's dependencies) with their licence names, read from
 * the asset open_source_licenses.txt shipped with the app (one a line: library, a tab, licence;
 * lines starting with # are comments). Nothing is fetched.
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OssLicensesMenuActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<Map<String, String>> libraries = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                getAssets().open("open_source_licenses.txt"), StandardCharsets.UTF_8))) {
            for (String line = reader.readLine(); line != null; line = reader.readLine()) {
                if (line.startsWith("#")) continue;
                String[] fields = line.split("\t");
                libraries.add(Map.of("library", fields[0], "licence", fields[1]));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        ListView list = new ListView(this);
        list.setAdapter(new SimpleAdapter(this, libraries, android.R.layout.simple_list_item_2,
                new String[]{"library", "licence"}, new int[]{android.R.id.text1, android.R.id.text2}));
        setContentView(list);
    }
}

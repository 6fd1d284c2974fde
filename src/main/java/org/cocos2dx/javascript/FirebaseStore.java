/*
 * Fetches up to 49 documents from the Firestore "deckPro" collection whose createTime sorts after
 * the given value, in ascending createTime order, and passes them to the JavaScript side. On
 * success, each document's cells, words and typo fields are copied into a map, and the list is
 * wrapped as {"data": [...]}. That map is serialized with Gson, escaped with AuthManager.escapeJs
 * and passed to window.deckProCallback on the GL thread. A null snapshot or a failed query calls
 * the same callback with an empty string, so the script is answered in every outcome.
 */
package org.cocos2dx.javascript;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class FirebaseStore {

    /**
     * Obtained once when the class is first loaded and shared by every query.
     */
    static FirebaseFirestore db = FirebaseFirestore.getInstance();

    /**
     * Results are ordered by createTime and exclude values equal to the bound. Passing the
     * createTime of the last deck received therefore returns the decks that follow it.
     */
    public static void getValue(String createTime) {
        db.collection("deckPro")
                .whereGreaterThan("createTime", createTime)
                .orderBy("createTime")
                .limit(49)
                .get()
                .addOnSuccessListener(new OnSuccessListener() {
                    @Override
                    public void onSuccess(Object o) {
                        // The raw listener receives the result as Object, so it is cast to the
                        // QuerySnapshot that the query's get() produces.
                        handleSnapshot((QuerySnapshot) o);
                    }

                    private void handleSnapshot(QuerySnapshot value) {
                        if (value != null) {
                            List<Map<String, Object>> list = new ArrayList<>();
                            Gson gson = new Gson();
                            // Only the three fields the script uses are copied; any other document
                            // fields are left out of the JSON.
                            for (int i = 0; i < value.getDocuments().size(); i++) {
                                DocumentSnapshot documentSnapshot = value.getDocuments().get(i);
                                Map<String, Object> map = new HashMap<>();
                                map.put("cells", documentSnapshot.get("cells"));
                                map.put("words", documentSnapshot.get("words"));
                                map.put("typo", documentSnapshot.get("typo"));
                                list.add(map);
                            }
                            AppActivity.onPrint("FirebaseStore list->" + list);
                            Map<String,Object> map = new HashMap<>();
                            map.put("data",list);
                            // Escaping is needed because the JSON is placed between single quotes
                            // in the evalString script below, where an unescaped quote from a
                            // document field would end the literal.
                            String json = AuthManager.escapeJs(gson.toJson(map));
                            AppActivity.onPrint("FirebaseStore json->" + gson.toJson(map));
                            // evalString is posted to the GL thread, where the Cocos script engine
                            // runs, instead of running on the Task listener's thread.
                            Cocos2dxHelper.runOnGLThread(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxJavascriptJavaBridge.evalString("window.deckProCallback('" + json + "');");
                                }
                            });
                            // Returning here keeps the empty-string fallback below for the
                            // null-snapshot case only.
                            return;
                        }
                        AppActivity.onPrint("FirebaseStore null->");
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.deckProCallback('');");
                            }
                        });
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // A failure gets the same empty-string callback as a null snapshot, so the
                        // script cannot tell the two apart.
                        AppActivity.onPrint("FirebaseStore Fail->" + e);
                        Cocos2dxHelper.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxJavascriptJavaBridge.evalString("window.deckProCallback('');");
                            }
                        });
                        e.printStackTrace();
                    }
                });
    }
}

/*
 * Saves the app's sound switches and the boolean array MainActivity.m_bTari to SharedPreferences,
 * and reads them back into those static fields. SaveData and LoadData use the same keys, "bgm",
 * "eff" and "tari_<index>", so whatever one writes the other restores.
 */
package th.fentarel.lib;

import android.content.SharedPreferences;

import java.io.IOException;

import th.fentarel.fourinarow.MainActivity;

public class DataFile {
    
    public static void SaveData(SharedPreferences settings)  throws IOException {
        SharedPreferences.Editor editor = settings.edit();
        
        editor.putBoolean("bgm", MainActivity.m_bBgm);
        editor.putBoolean("eff", MainActivity.m_bEff);
        // One key is written per element of the array's current length, so a longer array later
        // simply finds no stored value for the new indices.
        for(int i =0;i<MainActivity.m_bTari.length;i++){
            editor.putBoolean("tari_"+i, MainActivity.m_bTari[i]);
        }
        
        // commit writes to storage before returning, and its boolean result is not read.
        editor.commit();
        
        System.out.println("Save data success!!!"); 
    }
    
    public static void LoadData(SharedPreferences settings)  throws IOException {
        
        // The sound switches default to true on first launch, when no key exists yet.
        MainActivity.m_bBgm = settings.getBoolean("bgm", true);
        MainActivity.m_bEff = settings.getBoolean("eff", true);
        for(int i =0;i<MainActivity.m_bTari.length;i++){
            // Any index with no stored key loads as false; for example, a fresh install gives an
            // all-false array.
            MainActivity.m_bTari[i] = settings.getBoolean("tari_"+i, false);
        }
        
        System.out.println("Load data success!!!");
    }
}

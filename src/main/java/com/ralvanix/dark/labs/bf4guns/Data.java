/*
 * Holds a fixed weapon catalogue of seven named sections and hands it out in three shapes.
 * getOneSection builds the section names and a seven-row table of Composer entries, each made with
 * a label string, null and a drawable resource id, and returns the name and row at one index.
 * getAllData keeps the sections as name/list pairs in order, while getFlattenedData joins the rows
 * into one list of 83 entries. Both loops hard-code 7, which must match the lengths of the name
 * array and the table.
 */
package com.ralvanix.dark.labs.bf4guns;

import android.util.Pair;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Data {

	public static final String TAG = Data.class.getSimpleName();
	
	// Returns all data in a two-dimensional list.
	public static List<Pair<String, List<Composer>>> getAllData() {
		// Result keeps section order 0 to 6, so position i holds the same section that
		// getOneSection(i) returns.
		List<Pair<String, List<Composer>>> dataList = 
				new ArrayList<Pair<String, List<Composer>>>();		
		for(int i=0; i<7; i++) {
			dataList.add(getOneSection(i));
		}
		return dataList;
	}
	
	// Returns all data in one flattened list.
	public static List<Composer> getFlattenedData() {
		List<Composer> dataList = new ArrayList<Composer>();	
		// Each getOneSection call builds the whole table again, so the entries gathered here are
		// new objects made by these seven calls, not ones returned earlier.
		for (int i=0; i<7; i++) {
			Pair<String, List<Composer>> section = getOneSection(i);
			// Sections are appended in order, so flattened positions follow from the row sizes 15,
			// 11, 13, 11, 8, 11 and 14: index 15 is the first carbine entry and index 69 the first
			// sniper entry.
			dataList.addAll(section.second);
		}
		return dataList;
	}
	
	// Returns data of one section.
	public static Pair<String, List<Composer>> getOneSection(int index) {
		
		// Names are matched to table rows by position only, so adding a section means a name here,
		// a row at the same index below, and a higher loop bound in both callers.
		String[] Section = {
			   "Assault Rifles",
			   "Carabines",
			   "Machine Guns",
			   "Pistols",
			   "Shotguns",
			   "SMGs",
			   "Sniper Rifles",
			   };
		
			// Rows differ in length, from 8 shotguns to 15 assault rifles; nothing requires equal
			// rows, since only the selected row is ever read.
			Composer[][] data = {
				{new Composer("AEK-971", null, R.drawable.aek971_s),
				new Composer("AK-74M", null, R.drawable.ak74m_s),
				new Composer("AN-94", null, R.drawable.an94_s),
				new Composer("F2000", null, R.drawable.f2000_s),
				new Composer("FAMAS", null, R.drawable.famas_s),
				new Composer("G3A3", null, R.drawable.g3_s),
				new Composer("M16A4", null, R.drawable.m16a4_s),
				new Composer("M416", null, R.drawable.m416_s),
				new Composer("SCAR-L", null, R.drawable.scarl_s),
				new Composer("ACE-23", null, R.drawable.ace23_s),
				new Composer("AK-12", null, R.drawable.ak12_s),
				new Composer("CZ-805", null, R.drawable.cz805_s),
				new Composer("AUG-A3", null, R.drawable.auga3_s),
				new Composer("QBZ-95", null, R.drawable.qbz95_s),
				new Composer("SAR-21", null, R.drawable.sar21_s)},
				{new Composer("AKS-74U", null, R.drawable.aks74u_s),
				new Composer("G36C", null, R.drawable.g36c_s),
				new Composer("G53", null, R.drawable.g53_s),
				new Composer("M4", null, R.drawable.m4_s),
				new Composer("SCAR-H", null, R.drawable.scarh_s),
				new Composer("SG553", null, R.drawable.sg553_s),
				new Composer("ACE 52 CQB", null, R.drawable.ace52cqb_s),
				new Composer("A-91", null, R.drawable.a91_s),
				new Composer("ACW-R", null, R.drawable.acwr_s),
				new Composer("ACE 21 CQB", null, R.drawable.ace21_s),
				new Composer("AKU-12", null, R.drawable.aku12_s)},
				{new Composer("M240B", null, R.drawable.m240b_s),
				new Composer("M249", null, R.drawable.m249_s),
				new Composer("M27 IAR", null, R.drawable.m27iar_s),
				new Composer("M60", null, R.drawable.m60_s),
				new Composer("MG36", null, R.drawable.mg36_s),
				new Composer("PKP Pecheneg", null, R.drawable.pkppecheneg_s),
				new Composer("RPK-74M", null, R.drawable.rpk74m_s),
				new Composer("LSAT", null, R.drawable.lsat_s),
				new Composer("MG4", null, R.drawable.mg4_s),
				new Composer("QBB-95", null, R.drawable.qbb95_s),
				new Composer("RPK-12", null, R.drawable.rpk12_s),
				new Composer("Type 88 LMG", null, R.drawable.type88lmg_s),
				new Composer("U-100 mk5", null, R.drawable.u100_s)},
				{new Composer("44 Magnum", null, R.drawable.r44magnum_s),
				new Composer("93R", null, R.drawable.r93r_s),
				new Composer("G17", null, R.drawable.g17_s),
				new Composer("M9", null, R.drawable.m9_s),
				new Composer("MP1911", null, R.drawable.mp1911_s),
				new Composer("MP412 REX", null, R.drawable.mp412rex_s),
				new Composer("MP443", null, R.drawable.mp443_s),
				new Composer("CZ-75", null, R.drawable.cz75_s),
				new Composer("P226", null, R.drawable.p226_s),
				new Composer("FN57", null, R.drawable.fn57_s),
				new Composer("QSZ-92", null, R.drawable.qsz92_s)},
				{new Composer("870 MCS", null, R.drawable.r870mcs_s),
				new Composer("M1014", null, R.drawable.m1014_s),
				new Composer("SAIGA-12K", null, R.drawable.saiga12k_s),
				new Composer("SPAS-12", null, R.drawable.spas12_s),
				new Composer("USAS-12", null, R.drawable.usas12_s),
				new Composer("Hawk 12G", null, R.drawable.hawk12_s),
				new Composer("Shorty 12G", null, R.drawable.shorty12g_s),
				new Composer("UTS 15", null, R.drawable.uts15_s)},
				{new Composer("AS VAL", null, R.drawable.asval_s),
				new Composer("M5K", null, R.drawable.m5k_s),
				new Composer("MP7", null, R.drawable.mp7_s),
				new Composer("P90", null, R.drawable.p90_s),
				new Composer("PP-19", null, R.drawable.pp19_s),
				new Composer("PP-2000", null, R.drawable.pp2000_s),
				new Composer("UMP-45", null, R.drawable.ump45_s),
				new Composer("CBJ-MS", null, R.drawable.cbjms_s),
				new Composer("CZ-3A1", null, R.drawable.cz3a1_s),
				new Composer("PDW-R", null, R.drawable.pdwr_s),
				new Composer("UMP-9", null, R.drawable.ump9_s)},
				{new Composer("L96", null, R.drawable.l96_s),
				new Composer("M39", null, R.drawable.m39_s),
				new Composer("M40A5", null, R.drawable.m40a5_s),
				new Composer("M417", null, R.drawable.m417_s),
				new Composer("M98B", null, R.drawable.m98b_s),
				new Composer("SKS", null, R.drawable.sks_s),
				new Composer("SV98", null, R.drawable.sv98_s),
				new Composer("SVD", null, R.drawable.svd_s),
				new Composer("ACE 53 SV", null, R.drawable.ace53sv_s),
				new Composer("JNG-90", null, R.drawable.jng90_s),
				new Composer("Scout Elite", null, R.drawable.scoutelite_s),
				new Composer("SRR-61", null, R.drawable.srr61_s),
				new Composer("RFB", null, R.drawable.rfb_s),
				new Composer("MK11 Mod 0", null, R.drawable.mk11mod_s)}
			   };

		// An index outside 0 to 6 throws ArrayIndexOutOfBoundsException at Section[index].
		// Arrays.asList wraps the row without copying, so the list has a fixed size and add or
		// remove on it throws UnsupportedOperationException.
		return new Pair<String, List<Composer>>(Section[index],
				Arrays.asList(data[index]));
	}
}

package com.pribelio.laazyvidrotate;

import java.util.ArrayList;

/**
 * Parallel lists of names and indices; each list changes only through its own methods and is never
 * synced with the others.
 */
public class SelectionState {
    ArrayList<String> primaryNames = new ArrayList<String>();
    ArrayList<Integer> quaternaryIndices = new ArrayList<Integer>();
    ArrayList<Integer> tertiaryIndices = new ArrayList<Integer>();
    ArrayList<String> secondaryNames = new ArrayList<String>();
    ArrayList<Integer> secondaryIndices = new ArrayList<Integer>();
    ArrayList<Integer> primaryIndices = new ArrayList<Integer>();

    public ArrayList<String> getPrimaryNames() {
        return primaryNames;
    }

    public void addPrimaryName(String primaryName) {
        this.primaryNames.add(primaryName);
    }

    public void clearPrimaryNames() {
        this.primaryNames.clear();
    }

    public ArrayList<String> getSecondaryNames() {
        return secondaryNames;
    }

    public void addSecondaryName(String subLib) {
        this.secondaryNames.add(subLib);
    }

    public void clearSecondaryNames() {
        this.secondaryNames.clear();
    }

    public ArrayList<Integer> getPrimaryIndices() {
        return primaryIndices;
    }

    public void addPrimaryIndex(int index) {
        this.primaryIndices.add(index);
    }

    /**
     * The int argument is treated as a position in the list, not as a value to find, so it must be
     * in range.
     */
    public void removePrimaryIndex(int index) {
        this.primaryIndices.remove(index);
    }

    /**
     * Inserts the value toIndex at position index, shifting later entries right.
     */
    public void insertPrimaryIndex(int index, int toIndex) {
        this.primaryIndices.add(index, toIndex);
    }

    public void clearPrimaryIndices() {
        this.primaryIndices.clear();
    }

    public ArrayList<Integer> getSecondaryIndices() {
        return secondaryIndices;
    }

    public void addSecondaryIndex(int index) {
        this.secondaryIndices.add(index);
    }

    public void removeSecondaryIndex(int index) {
        this.secondaryIndices.remove(index);
    }

    public void insertSecondaryIndex(int index, int toIndex) {
        this.secondaryIndices.add(index, toIndex);
    }

    public void clearSecondaryIndices() {
        this.secondaryIndices.clear();
    }

    public ArrayList<Integer> getTertiaryIndices() {
        return tertiaryIndices;
    }

    public void addTertiaryIndex(int index) {
        this.tertiaryIndices.add(index);
    }

    public void clearTertiaryIndices() {
        this.tertiaryIndices.clear();
    }

    public ArrayList<Integer> getQuaternaryIndices() {
        return quaternaryIndices;
    }

    public void addQuaternaryIndex(int index) {
        this.quaternaryIndices.add(index);
    }

    public void clearQuaternaryIndices() {
        this.quaternaryIndices.clear();
    }
}

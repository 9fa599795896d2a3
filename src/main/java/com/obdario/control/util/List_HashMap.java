/*
 * Keeps key-value pairs in a HashMap and records key order in a parallel ArrayList, so entries can
 * be reached by key or by position. Methods that add a key put it in the list only when the map
 * lacks it, and remove drops it from both, which keeps the list free of duplicates and in step
 * with the map. Index lookups go through the list and then the map. Iteration over values, entries
 * and the key set follows HashMap order, while iterator and Keys follow insertion order.
 */
package com.obdario.control.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 *   
 * 功能说明：List_HashMap集合操作类    
 */
public class List_HashMap<K,V> {
	/**
	 * Keys() returns this same list, so callers that edit it change the order without touching the
	 * values.
	 */
	private List<K>				keys					= new ArrayList<K>();
	private HashMap<K,V>			values					=null;
	public List_HashMap(int capacity){
		// A load factor of 0.85 lets the map fill further than the default 0.75 before it
		// rehashes.
		values= new HashMap<K,V>(capacity,0.85f);	
	}
	public List_HashMap(){
		this(5);	
	}
	@SuppressWarnings("unchecked")
	public <C_K,C_V> List_HashMap<C_K,C_V> convertMap(Class<C_K> c_k,Class<C_V> c_v){
		List_HashMap<C_K,C_V> tempList=new List_HashMap<C_K,C_V>(keys.size());
		tempList.keys.addAll((List)keys);
		tempList.values.putAll((Map)values);
		return tempList;
	}
	/**
	 * 
	 * 功能描述：在指定位置上，插入元素。<br />
	 * 注：此方法将导致重新排序，如果插入到已有的地方，会将原来的位置元素往后移<br />
	 *    
	 * @param postion
	 * @param key
	 * @param value
	 */
	public void insert(int postion,K key,V value){	
		// An existing key is taken out of the order first, so postion counts the list after
		// removal: with keys [a,b,c], insert(2,a,v) gives [b,c,a].
		if(values.containsKey(key)){keys.remove(key);}
		values.put(key,value);
		keys.add(postion, key);
	}
	public boolean add(K key,V value) {
		// True only when put replaced an existing non-null value; adding a new key returns false.
		return put(key,value)!=null;
	}
	public V put(K key,V value){
		V obj=null;
		if(!values.containsKey(key)){
			keys.add(key);
			obj = values.put(key,value);		
		}else{
			 obj=values.put(key, value);	
		}
		return obj;
	}
	public void addAll(List_HashMap<K, V> list) {
		// Keys already present keep their place; new keys are appended in the other collection's
		// order before the values are merged.
		for(K k:list.Keys()){if(!values.containsKey(k))keys.add(k);}
		values.putAll(list.values);
	}
	public void addAll(int postion,List_HashMap<K, V> list) {
		List<K> added=new ArrayList<K>();
		for(K k:list.Keys()){if(!values.containsKey(k))added.add(k);}
		values.putAll(list.values);
		// New keys go in as one block starting at postion; a position past the list size makes
		// ArrayList.addAll throw IndexOutOfBoundsException.
		keys.addAll(postion,added);
	}
	public void putAll(Map<? extends K, ? extends V> map) {
		if(map==null||map.size()<=0)return;
		for(K k:map.keySet()){if(!values.containsKey(k))keys.add(k);}
		values.putAll(map);
	}
	public boolean replace(int postion,V value) {
		K key=getKey(postion);
		if(key!=null)return replace(key, value);
		return false;
	}
	public boolean replace(K key,V value) {
		V obj=put(key, value);
		// When the key was absent, put appends it at the end, and this method still reports false.
		if(obj!=null)return true;	
		return false;
	}
	public V remove(K key){			
		V obj=null;
		if(values.containsKey(key)){		
			keys.remove(key);
			obj=values.remove(key);
		}
		return obj;
	}
	public V removeIndex(int postion){
		K key=getKey(postion);
		if(key!=null)return remove(key);	
		return null;
	}
	/**
	 * 清空
	 */
	public void clear(){
		this.keys.clear();
		this.values.clear();
	}
	/**
	 * 键集合
	 * @return Keys
	 */
	public List<K> Keys(){
		return keys;
	}
	/**
	 * 迭代器
	 * @return Iterator
	 */
	public Iterator<K> iterator(){
		return keys.iterator();
	}
	/**
	 * 值迭代器
	 * @return Iterator
	 */
	public Iterator<V> iteratorValues(){
		return values.values().iterator();
	}
	/**
	 * 获取集合指定位置的元素
	 * @param postion
	 * @return V
	 */
	public V getIndex(int postion){
		V obj=null;
		// Out-of-range positions, negatives included, give null instead of an exception.
		if(postion>=0&&keys.size()>0&&postion<keys.size()){
			obj=values.get(keys.get(postion));
		}
		return obj;
	}
	/**
	 * 获取集合指定位置的key
	 * @param postion
	 * @return K
	 */
	public K getKey(int postion){
		K obj=null;
		if(postion>=0&&keys.size()>0&&postion<keys.size()){
			obj=keys.get(postion);
		}
		return obj;
	}
	/**
	 * 获取结合中最后一个key
	 * @return K
	 */
	public K GetLastKey(){
		return keys.size()>0?keys.get(keys.size()-1):null;
	}
	/**
	 * 获取结合中最后一个Value
	 * @return V
	 */
	public V GetLastValue(){
		return keys.size()>0?values.get(keys.get(keys.size()-1)):null;
	}
	/**
	 * 获取集合副本
	 */
	@Override
	public HashMap<K, V> clone(){
		// Copies only the backing HashMap, so the result carries no key order.
		return (HashMap<K, V>) values.clone();
	}
	/**
	 * 是否包含此 key
	 * 功能描述：@see HashMap.containsKey()<br />
	 *
	 * @param key
	 * @return
	 */
	public boolean containsKey(K key) {
		return values.containsKey(key);
	}
	/**
	 * 是否包含此 value
	 * 功能描述：@see HashMap.containsValue()<br />
	 *
	 * @param value
	 * @return
	 */
	public boolean containsValue(V value) {
		return values.containsValue(value);
	}
	/**
	 * 获取List_HashMap的值结合
	 * 功能描述：@see HashMap.entrySet()<br />
	 *
	 * @return Set<Entry<K,V>>
	 */
	public Set<Map.Entry<K, V>> entrySet() {
		return values.entrySet();
	}
	/**
	 * 根据key获取集合值
	 * 功能描述：@see HashMap.get()<br />
	 *
	 * @param key
	 * @return
	 */
	public V get(K key) {
		return values.get(key);
	}
	/**
	 * 集合是否为空判断
	 * 功能描述：@see HashMap.isEmpty()<br />
	 *
	 * @return boolean
	 */
	public boolean isEmpty() {
		// An empty map also clears any leftover keys, so this check can change state.
		if(this.values.isEmpty()){
			if(this.keys.size()>0)
				this.keys.clear();
			return true;
		}
		return false;
	}
	public Set<V> keySet() {
		return (Set<V>) values.keySet();
	}
	public int size() {
		return values.size();
	}
	public Collection<V> values() {
		return values.values();
	}
}

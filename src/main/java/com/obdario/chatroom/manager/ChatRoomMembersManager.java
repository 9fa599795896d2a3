/*
 * Keeps room members grouped by category in chatRoomMembersList, where each group has a type.key
 * and a boyGirl list. chatRoomMembersAddMap indexes members by userid. chatRoomMembersAddDeleteMap
 * holds pending members that putDelayMapToList merges into their groups and removeObj drops. The
 * fields are public and callers change them directly; clear empties all three together.
 */
package com.obdario.chatroom.manager;

import com.obdario.chatroom.entity.ChatRoomMember;
import com.obdario.chatroom.entity.ChatRoomMembers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatRoomMembersManager {
	public List<ChatRoomMembers> chatRoomMembersList;
	public HashMap<String,ChatRoomMember> chatRoomMembersAddMap;
	public HashMap<String,ChatRoomMember> chatRoomMembersAddDeleteMap;
	public ChatRoomMembersManager () {
		chatRoomMembersList = new ArrayList<ChatRoomMembers>();
		chatRoomMembersAddMap = new HashMap<String,ChatRoomMember>();
		chatRoomMembersAddDeleteMap = new HashMap<String,ChatRoomMember>();
	}
	
	/**
	 * This is true only when a member with the same userid sits in a group whose key equals
	 * newObj.key. The same id in another group does not count, and a null userid on newObj throws.
	 */
	public boolean containObjUserId(ChatRoomMember newObj) {
		for (int i = 0; i < chatRoomMembersList.size(); i++) {
			ChatRoomMembers chatRoomMembers = chatRoomMembersList.get(i);
			if(chatRoomMembers.type.key.equals(newObj.key)) {
				for(int j = 0 ; j < chatRoomMembers.boyGirl.size() ;j++) {
					ChatRoomMember map = chatRoomMembers.boyGirl.get(j);
					if(newObj.userid.equals(map.userid)){
						return true; //如果有
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Each member's key is overwritten with the given key. A later member with the same userid
	 * replaces the earlier map entry.
	 */
	public void addBoyGirlListToMap(String key,ArrayList<ChatRoomMember> boyGirlList){
			for(int j = 0; j < boyGirlList.size(); j++) {
				ChatRoomMember chatRoomMember = boyGirlList.get(j);
				chatRoomMember.key = key;
				chatRoomMembersAddMap.put(chatRoomMember.userid,chatRoomMember);
			}
	}
	
	/**
	 * For example, with userCount 5 and two pending members, one already in its group, the method
	 * returns 6. The pending map is not emptied, so a second call adds nothing new but still walks
	 * every entry.
	 */
	public int putDelayMapToList(int userCount){
		for (Map.Entry<String, ChatRoomMember> entry : chatRoomMembersAddDeleteMap.entrySet()) {
			ChatRoomMember newObj = entry.getValue();
			
			for (int i = 0; i < chatRoomMembersList.size(); i++) {
				ChatRoomMembers chatRoomMembers = chatRoomMembersList.get(i);
				if(chatRoomMembers.type.key.equals(newObj.key)) { //找到这分类
					// This guards against adding a member whose userid is already in the matching
					// group.
					if(!containObjUserId(newObj)){  //先判断是否已有这项，无则添加
						chatRoomMembers.boyGirl.add(newObj);
						userCount ++;
					}
				}
			}
		}
		return userCount;
	}
	
	/**
	 * The member is added only to the first group with a matching key, with no duplicate check. If
	 * no group matches, the member is silently dropped.
	 */
	public void addObj(ChatRoomMember newObj) {
		for (int i = 0; i < chatRoomMembersList.size(); i++) {
			if(chatRoomMembersList.get(i).type.key.equals(newObj.key)) { //插入到对应的位置
				chatRoomMembersList.get(i).boyGirl.add(newObj);
				break;
			}
		}
	}
	
	/**
	 * The member is removed from the pending map and from every group, but chatRoomMembersAddMap
	 * is left unchanged.
	 */
	public void removeObj(ChatRoomMember newObj) {
		if(chatRoomMembersAddDeleteMap.containsKey(newObj.userid)) { //如果在
			chatRoomMembersAddDeleteMap.remove(newObj.userid);
		}
		for (int i = 0; i < chatRoomMembersList.size(); i++) {
			ChatRoomMembers chatRoomMembers = chatRoomMembersList.get(i);
			for(int j = 0; j < chatRoomMembers.boyGirl.size(); j++){
				ChatRoomMember map = chatRoomMembers.boyGirl.get(j);
				if(newObj.userid.equals(map.userid)){
					// Stepping j back after removing keeps the loop on the element that slid into
					// that slot, so back-to-back duplicates are all removed.
					chatRoomMembers.boyGirl.remove(j--);
				}
			}
		}
	}
	
	public void clear() {
		chatRoomMembersList.clear();
		chatRoomMembersAddMap.clear();
		chatRoomMembersAddDeleteMap.clear();
	}
}

/*
 * Pairs an action name with a boxed Boolean state, both replaceable through setters. Because the
 * state is a Boolean object, getActionState can return null, and unboxing that result directly
 * would throw.
 */
package com.elvoro.streamview.global;

public class ManagerAction {
	
	private String actionName;
	private Boolean actionState;
	
	public ManagerAction(String actionName, Boolean actionState){
		this.actionName = actionName;
		this.actionState = actionState;
	}
	
	public void setActionName(String actionName){
		this.actionName = actionName;
	}
	
	public void setActionState(Boolean actionState){
		this.actionState = actionState;
	}
	
	public String getActionName(){
		return actionName;
	}
	
	public Boolean getActionState(){
		return actionState;
	}

}

/*
 * Holds four corner matches, an angle score where lower is better, and a flag marking a newly
 * built corner.
 */
package com.welverex.quad;

public class Quad {
	boolean fresh = true;
	int score = Integer.MAX_VALUE;
	CandidateMatch cornerA;
	CandidateMatch cornerB;
	CandidateMatch cornerC;
	CandidateMatch cornerD;
	
	public Quad(CandidateMatch a, CandidateMatch b, CandidateMatch c, CandidateMatch d){
		this.cornerA = a;
		this.cornerB = b;
		this.cornerC = c;
		this.cornerD = d;
	}
}

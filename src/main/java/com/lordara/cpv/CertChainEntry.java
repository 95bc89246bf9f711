package com.lordara.cpv;

import com.lordara.asn1.ASN1Exception;
import com.lordara.asn1.ASN1OID;
import com.lordara.asn1.useful.AlgorithmID;
import com.lordara.asn1.useful.GeneralName;
import com.lordara.asn1.useful.IssuerAndSerialNumber;
import com.lordara.asn1.useful.Name;
import com.lordara.asn1.useful.PublicKeyInfo;
import com.lordara.core.INISAFECore;
import com.lordara.pki.util.Hex;
import com.lordara.cpv.exception.CertRevokedException;
import com.lordara.cpv.exception.CertSigVerifyFailException;
import com.lordara.cpv.exception.CertTimeVerifyFailException;
import com.lordara.cpv.exception.ExplicitPolicyRequiredException;
import com.lordara.cpv.exception.InvalidPolicyMappingException;
import com.lordara.cpv.exception.IssuerNotMatchedException;
import com.lordara.cpv.exception.KeyUsageViolateException;
import com.lordara.cpv.exception.MaxPathLengthLimitException;
import com.lordara.cpv.exception.NameConstraintsViolationException;
import com.lordara.cpv.exception.NotCACertificateException;
import com.lordara.cpv.exception.PathValidateException;
import com.lordara.cpv.exception.PublicKeyInfoFailException;
import com.lordara.cpv.exception.UndeterminedCertStatusException;
import com.lordara.cpv.manager.CertStatusManager;
import com.lordara.cpv.util.Debug;
import com.lordara.x509.X509CertImpl;
import com.lordara.x509.extensions.BasicConstraints;
import com.lordara.x509.extensions.CertificatePolicies;
import com.lordara.x509.extensions.GeneralSubTrees;
import com.lordara.x509.extensions.InhibitAnyPolicy;
import com.lordara.x509.extensions.KeyUsage;
import com.lordara.x509.extensions.NameConstraints;
import com.lordara.x509.extensions.PolicyConstraints;
import com.lordara.x509.extensions.PolicyInfo;
import com.lordara.x509.extensions.PolicyMappings;
import com.lordara.x509.extensions.PolicyMappings.PolicyMapping;
import com.lordara.x509.extensions.PolicyQualifier;
import com.lordara.x509.extensions.SubjectAltName;

import java.security.AlgorithmParameters;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * 인증서 경로상의 인증서를 위해 각 단계에 대한 정보와 절차를 저장하는 엔트리.
 * <br>이 클래스의 정보는 인증서 경로의 엔트리를 방문할 때마다 변경되며, 계산 알고리즘은 RFC3280에 기반하였다.
 */
public class CertChainEntry {
  /** 최상위 인증서의 서명을 검증했는지 여부를 저장한다. */
  public boolean trustedRootSignatureVerified = false;

  /** 현재 유효한 정책 노드 트리. */
  private HashSet policyNodes;
  /**
   * 이름 제한 검사 시에 <b>permitted</b> 하다고 인정되는 도메인 <b>이름</b>이 결정된 그룹.
   * PKIX 알고리즘의 Intersection 과정에서 이 값이 설정된다.
   */
  private GeneralSubTrees permittedSubtrees;
  /**
   * 이름 제한 검사 시에 <b>excluded</b> 한 도메인 <b>이름</b>이 결정된 그룹.
   * PKIX 알고리즘의 Merge 과정에서 이 값이 설정된다.
   */
  private GeneralSubTrees excludedSubtrees;
  /** 정책 알고리즘의 <code>explicit_policy</code> 변수. */
  private int explicitPolicyCount;
  /** 정책 알고리즘의 <code>inhibit_any_policy</code> 변수. */
  private int inhibitAnyPolicyCount;
  /** 정책 알고리즘의 <code>policy_mapping</code> 변수. */
  private int policyMappingCount;
  /** 경로 길이 제한 값. */
  private int maxPathLength;
  /** 현재 단계의 인증서 발급자 이름. */
  private Name workingIssuerName;
  /** 현재 단계의 공개키. */
  private PublicKey workingPublicKey;
  /** 현재 단계의 공개키 알고리즘. */
  private AlgorithmID algorithm;
  /** 현재 단계의 공개키 파라메터. */
  private AlgorithmParameters algorithmParameters;
  
  /** true 이면 explict policy 값을 적용한다. */
  private boolean explicitPolicyRequired;

  // 현재 처리하고 있는 인증서 관련 정보들.
  /** 현재 검증 중인 인증서의 경로상의 순서(깊이). */
  private int certDepth;
  /** 검증을 진행할 경로 자체를 저장한다. */
  private CertPathContext pathContext;
  /** 인증서 자체를 저장한다. */
  private X509CertImpl certificate;
  /** 발급자의 DN 과 시리얼 번호를 저장한다. */
  private IssuerAndSerialNumber issuerAndSerial;

  /**
   * 체인 엔트리 생성자.
   * @param depth 현재 검증 중인 인증서의 경로상의 순서(깊이).
   * @param pathContext 검증할 인증서 경로.
   * @param cert 검증할 인증서.
   */
  public CertChainEntry(int depth, CertPathContext pathContext, X509Certificate cert) {
    this.certDepth = depth;
    this.pathContext = pathContext;
    if(cert != null && cert instanceof X509Certificate) {
      try {
        this.certificate = new X509CertImpl(cert.getEncoded());
      } catch(Exception ex) {
        Debug.logException(ex);
      }
    } else if(cert != null && cert instanceof X509CertImpl) {
      this.certificate = (X509CertImpl) cert;
    }
    
    issuerAndSerial = new IssuerAndSerialNumber();
    issuerAndSerial.setFromCertificate(this.certificate);
  }

 /**
  * PKIX 알고리즘의 정책 트리 처리에 있어서 anyPolicy 에 대해 부모 노드의 기대 정책마다 자식 노드를 추가한다.
  * @param parents 자식 노드를 추가할 부모 노드들.
  * @param info PolicyInformation 인스턴스.
  * @param critical 정책 확장의 criticality 여부.
  */
  private void addAnyPolicyChildren(HashSet parents, PolicyInfo info, boolean critical) {
    Iterator itr = parents.iterator();
    while(itr.hasNext()) {
      PolicyNode next = (PolicyNode) itr.next();

      Iterator itr2 = next.getExpectedPolicies().keySet().iterator();
      while(itr2.hasNext()) {
        ASN1OID policyId = (ASN1OID) itr2.next();
        PolicyNode child = new PolicyNode();
        PolicyInfo anyInfo = new PolicyInfo(policyId);
        for(Enumeration e = info.getQualifiers(); e.hasMoreElements(); ) {
          anyInfo.addQualifier((PolicyQualifier) e.nextElement());
        }
        child.setPolicyInfo(anyInfo);
        child.setCritical(critical);

        child.addExpectedPolicy(policyId);
        child.setParent(next);
        next.addChild(child);
        policyNodes.add(child);
      }
    }
  }

 /**
  * PKIX 알고리즘의 정책 트리 처리에 있어서 유효 정책 값과 일치하는 값을 가진 자식 노드를 추가한다.
  * @param parents 자식 노드를 추가할 부모 노드들.
  * @param info PolicyInformation 인스턴스.
  * @param critical 정책 확장의 criticality 여부.
  */
  private void addMatchingPolicyChildren(HashSet parents, PolicyInfo info, boolean critical) {
    Iterator itr = parents.iterator();
    while(itr.hasNext()) {
      PolicyNode next = (PolicyNode) itr.next();

      // If the parent node expects the policy,
      if(next.hasExpectedPolicy(info.getPolicyId())) {
        PolicyNode child = new PolicyNode();
        PolicyInfo anyInfo = new PolicyInfo(info.getPolicyId());
        for(Enumeration e = info.getQualifiers(); e.hasMoreElements(); ) {
          anyInfo.addQualifier((PolicyQualifier) e.nextElement());
        }
        child.setPolicyInfo(anyInfo);
        child.setCritical(critical);

        child.addExpectedPolicy(info.getPolicyId());
        child.setParent(next);
        next.addChild(child);
        policyNodes.add(child);
      }
    }
  }

 /**
  * PKIX 알고리즘의 다음 인증서 처리를 위한 준비 단계를 수행한다.
  * @exception InvalidPolicyMappingException 정책 매핑 확장에 anyPolicy 가 포함되어 있을 때 발생한다.
  * @exception KeyUsageViolateException 키 사용 확장이 keyCertSign bit 를 포함하고 있지 않을 때 발생한다.
  * @exception MaxPathLengthLimitException 최대 경로 길이를 초과할 때 발생한다.
  * @exception NotCACertificateException 기본 제약사항 확장이 없거나 CA 인증서가 아닐때 발생한다.
  * @exception PublicKeyInfoFailException 공개키 정보 처리에 실패할 경우에 발생한다.
  */
  public void applyCertificateConstraints()
  throws InvalidPolicyMappingException, KeyUsageViolateException,
         MaxPathLengthLimitException, NotCACertificateException,
         PublicKeyInfoFailException, CloneNotSupportedException {
    // 1. Process Policy Mapping
    PolicyMappings pps = null;
    try {
      byte[] val = certificate.getExtensionValue(PolicyMappings.extensionOid);
      if(val != null) {
        pps = new PolicyMappings(val);
      }
    } catch(ASN1Exception ex) {
      ex.printStackTrace();
    }
    if((pps != null) && (policyNodes != null)) {
      for(Enumeration e = pps.getMappings(); e.hasMoreElements(); ) {
        PolicyMappings.PolicyMapping pm = (PolicyMapping) e.nextElement();
        ASN1OID issuerDomainPolicy = pm.getIssuerPolicy();
        ASN1OID subjectDomainPolicy = pm.getSubjectPolicy();
        if(issuerDomainPolicy.equals(PolicyInfo.anyPolicyId) ||
           subjectDomainPolicy.equals(PolicyInfo.anyPolicyId)) {
          throw new InvalidPolicyMappingException("Any-policy is not allowed in policy mappings.");
        }

        HashSet addedNodes = new HashSet();
        for(Iterator itr = policyNodes.iterator(); itr.hasNext(); ) {
          PolicyNode pn = (PolicyNode) itr.next();
          if(policyMappingCount > 0) {
            if(pn.hasValidPolicy(issuerDomainPolicy)) {
              if(pn.getExpectedPolicies().containsKey(issuerDomainPolicy)) {
                pn.getExpectedPolicies().remove(issuerDomainPolicy);
              }
              pn.addExpectedPolicy(subjectDomainPolicy);
            } else {
              if(pn.hasValidPolicy(PolicyInfo.anyPolicyId)) {
                if(pn.getExpectedPolicies().containsKey(issuerDomainPolicy)) {
                  pn.getExpectedPolicies().remove(issuerDomainPolicy);
                }

                PolicyNode parent = new PolicyNode();
                PolicyInfo info = new PolicyInfo(issuerDomainPolicy);
                for(Enumeration e2 = pn.getPolicyInfo().getQualifiers(); e2.hasMoreElements(); ) {
                  info.addQualifier((PolicyQualifier) e2.nextElement());
                }
                parent.setCritical(pn.isCritical());
                parent.setPolicyInfo(info);

                pn.addExpectedPolicy(subjectDomainPolicy);
                parent.setParent(pn);
                pn.addChild(parent);
                addedNodes.add(parent);
              }
            }
          } else {
            if(pn.hasValidPolicy(issuerDomainPolicy)) {
              itr.remove();
            }
          }
        } // for : policyNodes
        policyNodes.addAll(addedNodes);
      }
    }

    // 2. Assign Working Public Key.
    workingIssuerName = new Name(certificate.getSubjectDN().getName());
    // If the certificate key has no parameters, take them from the working public key.
    if(certificate.getPublicKey().getFormat().equals("X.509")) {
      try {
        PublicKeyInfo pki = new PublicKeyInfo(certificate.getPublicKey().getEncoded());
        if((workingPublicKey.getAlgorithm().equals(pki.getAlgorithm())) &&
           (pki.getAlgorithmParameters() == null)) {
          PublicKeyInfo tmp = new PublicKeyInfo(workingPublicKey.getEncoded());
          pki.setAlgorithmParameters(tmp.getAlgorithmParameters());
        }
        workingPublicKey = pki.getPublicKey();
      } catch(Exception ex) {
        throw new PublicKeyInfoFailException("PublicKey(X.509 format) key fails. : " + ex.getMessage());
      }
    } else {
      workingPublicKey = certificate.getPublicKey();
    }

    // 3. Assign Working Public Key Algorithm
    //  Not need to apply this step.

    // 4. Assign Working Public Key Parameters
    //  Not need to apply this step.

    // 5. Process name constraints(Intersection)
    NameConstraints nc = null;
    try {
      byte[] val = certificate.getExtensionValue(NameConstraints.extensionOid);
      if(val != null) {
        nc = new NameConstraints(val);
      }
    } catch(ASN1Exception ex) {
      Debug.logException(ex);
      throw new NotCACertificateException("Certificate is not a valid CA certificate : Name Constraints extension cannot be parsed.");
    }
    if(nc != null) {
      GeneralSubTrees permitted = nc.getPermittedSubtrees();
      GeneralSubTrees excluded = nc.getExcludedSubtrees();
      if(permitted.size() > 0) {
        permittedSubtrees = permittedSubtrees.intersect(permitted);
      }
      if(excluded.size() > 0) {
        excludedSubtrees.merge(excluded);
      }
    }

    // 6. Decement counters in step (a), (b), (c)
    if (!certificate.isSelfIssued()) {
      if (explicitPolicyCount > 0) explicitPolicyCount--;
      if (policyMappingCount > 0)  policyMappingCount--;
      if (inhibitAnyPolicyCount > 0) inhibitAnyPolicyCount--;
    }

    // 7. Process Policy Constraints Extension
    PolicyConstraints pc = null;
    try {
      byte[] val = certificate.getExtensionValue(PolicyConstraints.extensionOid);
      if(val != null) {
        pc = new PolicyConstraints(val);
      }
    } catch(ASN1Exception ex) {
      Debug.logException(ex);
    }
    if(pc != null) {
      // a. If requireExplicitPolicy is present, ...
      int rep = pc.getRequireExplicitPolicy();
      if( (rep >= 0) && (rep < explicitPolicyCount) ) {
        explicitPolicyCount = rep;
      }

      // b. If inhibitPolicyMapping is present, ...
      int ipm = pc.getInhibitPolicyMapping();
      if( (ipm >= 0) && (ipm < policyMappingCount) ) {
        policyMappingCount = ipm;
      }
    }

    // 8. If inhibitAnyPolicy ext present, ...
    InhibitAnyPolicy ia = null;
    try {
      byte[] val = certificate.getExtensionValue(InhibitAnyPolicy.INHIBIT_ANY_POLICY_OID);
      if(val != null) {
        ia = new InhibitAnyPolicy(val);
      }
    } catch(ASN1Exception ex) {
      Debug.logException(ex);
    }
    if(ia != null) {
      int skipCerts = ia.getInhibit();
      if( (skipCerts >= 0) && (skipCerts < inhibitAnyPolicyCount) ) {
        inhibitAnyPolicyCount = skipCerts;
      }
    }

    // 9. Check if the certificate is a CA certificate.
    BasicConstraints bc = null;
    try {
      byte[] bv = certificate.getExtensionValue(BasicConstraints.oid3);
      if(bv != null) {
        bc = new BasicConstraints(bv);
      }
    } catch(ASN1Exception ex) {
      Debug.logException(ex);
    }
    if(bc == null) {
      throw new NotCACertificateException("Certificate is not a CA certificate : Basic Constraints extension not exist.");
    } else if(!bc.isCa()) {
      throw new NotCACertificateException("Certificate is not a CA certificate : Not a CA certificate.");
    }

    // If certificate is not self-issued...
    if (!certificate.isSelfIssued()) {
      // c. Verify that max_path_length is greater than zero.
      if (maxPathLength <= 0) {
        throw new MaxPathLengthLimitException("Max path length is exceeded.");
      }
      // d. Decrement max_path_length by 1.
      maxPathLength--;
    }

    // If pathLenConstraint field is present...
    if((bc != null) && (bc.getPathLength() < maxPathLength)) {
      // a. If pathLenConstraint, set max_path_length to pathLenConstraint.
      maxPathLength = bc.getPathLength();
    }

    // 10. Check if the keyCertSign bit is set.
    KeyUsage  keyUsage = null;
    try {
      byte[] kv = certificate.getExtensionValue(KeyUsage.extensionOid);
      if(kv != null) {
        keyUsage = new KeyUsage(kv);
      }
    } catch(ASN1Exception ex) {
      Debug.logException(ex);
      throw new KeyUsageViolateException("Key usage is not correct : Key usage extension cannot be parsed.");
    }
    // 1024: keyCertSign bit
    if((keyUsage != null) && (!keyUsage.hasUsage(1024))) {
      throw new KeyUsageViolateException("Key usage is not correct : Key usage does not include keyCertSign bit.");
    }
  }

 /**
  * 초기 설정 시에 명시한 명시적 정책 값을 설정한다.
  * @param explicitPolicyCount 명시적 정책 값.
  */
  protected void setExplicitPolicyCount(int explicitPolicyCount) {
    this.explicitPolicyCount = explicitPolicyCount;
  }

 /**
  * 초기 설정 시에 명시한 알고리즘 값을 설정한다.
  * @param algorithm OID 로 구성된 알고리즘 식별자.
  */
  protected void setAlgorithm(AlgorithmID algorithm) {
    this.algorithm = algorithm;
  }

 /**
  * 초기 설정 시에 명시한 발급자의 이름 값을 설정한다.
  * @param workingIssuerName 발급자의 DN.
  */
  protected void setWorkingIssuerName(Name workingIssuerName) {
    this.workingIssuerName = workingIssuerName;
  }

 /**
  * 다른 체인 엔트리 객체의 필드를 복사한다.
  * @param other 복사 대상이 되는 체인 엔트리 객체.
  */
  public void initializeFrom(CertChainEntry other) {
    this.setPermittedSubtrees(other.getPermittedSubtrees());
    this.setExcludedSubtrees(other.getExcludedSubtrees());
    this.setExplicitPolicyCount(other.getExplicitPolicyCount());
    this.setPolicyMappingCount(other.getPolicyMappingCount());
    this.setInhibitAnyPolicyCount(other.getInhibitAnyPolicyCount());
    this.setMaxPathLength(other.getMaxPathLength());
    this.setWorkingIssuerName(other.getWorkingIssuerName());
    this.setWorkingPublicKey(other.getWorkingPublicKey());
    this.setAlgorithm(other.getAlgorithm());
    this.setAlgorithmParameters(other.getAlgorithmParameters());
  }

 /**
  * 정책 트리에 정책 단말 노드를 추가한다.
  * @param leaf 추가할 정책 노드.
  */
  protected void addPolicyNode(PolicyNode leaf) {
    if(policyNodes == null) policyNodes = new HashSet();
    policyNodes.add(leaf);
  }

 /**
  * 제외하는 이름 공간 그룹을 설정한다.
  * @param excludedSubtrees 제외하는 이름 공간 그룹.
  */
  protected void setExcludedSubtrees(GeneralSubTrees excludedSubtrees) {
    this.excludedSubtrees = excludedSubtrees;
  }

 /**
  * 공개키 알고리즘의 파라메타 값을 설정한다.
  * @param params 공개키 알고리즘의 파라메타 값.
  */
  protected void setAlgorithmParameters(AlgorithmParameters params) {
    this.algorithmParameters = params;
  }

 /**
  * 현 단계 공개키를 설정한다.
  * @param workingPublicKey 현 단계 공개키.
  */
  protected void setWorkingPublicKey(PublicKey workingPublicKey) {
      this.workingPublicKey = workingPublicKey;
  }

 /**
  * 서명된 데이터에 대한 공개키 알고리즘으로 서명을 검증한다.
  * @param data 검증을 수행할 데이터.
  * @param sigBits 서명값.
  * @param algName 서명 알고리즘 명.
  * @param key 검증을 수행할 공개키.
  * @param providerName 서명 검증에 사용할 프로바이더 명.
  * @return 서명이 올바르면 true.
  */
  public boolean verifySignature(byte[] data, byte[] sigBits, String algName, PublicKey key,
      String providerName) {
    boolean result = false;

    try {
      Signature sigObj = Signature.getInstance(algName, providerName);

      sigObj.initVerify(key);
      sigObj.update(data);

      result = sigObj.verify(sigBits);
    } catch (NoSuchAlgorithmException e) {
      e.printStackTrace();
    } catch (NoSuchProviderException e) {
      e.printStackTrace();
    } catch (InvalidKeyException e) {
      e.printStackTrace();
    } catch (SignatureException e) {
      e.printStackTrace();
    }
    return result;
  }

 /**
  * PKIX 알고리즘의 정책 트리 처리 과정을 수행한다.
  * @exception ExplicitPolicyRequiredException explicit_policy 값이 요구된 경우에 표시된 정책들이 모두 없어질 경우에 발생한다.
  * @exception PublicKeyInfoFailException 공개키 정보 처리에 실패할 경우에 발생한다.
  */
  public void prunePolicyTree()
  throws ExplicitPolicyRequiredException, PublicKeyInfoFailException, CloneNotSupportedException {
    // 2. If a policy constraint extension exist, ...
    if(!certificate.isSelfIssued() && (explicitPolicyCount > 0)) {
      explicitPolicyCount--;
    }
    PolicyConstraints pc = null;
    try {
      byte[] val = certificate.getExtensionValue(PolicyConstraints.extensionOid);
      if(val != null) {
        pc = new PolicyConstraints(val);
      }
    } catch(ASN1Exception ex) {
      Debug.logException(ex);
    }
    if(pc != null) {
      int rep = pc.getRequireExplicitPolicy();
      if(rep == 0) {
        explicitPolicyCount = rep;
      }
    }

    // 3. Assign working public key.
    if(certificate.getPublicKey().getFormat().equals("X.509")) {
      try {
        PublicKeyInfo pki = new PublicKeyInfo(certificate.getPublicKey().getEncoded());
        if((workingPublicKey.getAlgorithm().equals(pki.getAlgorithm())) &&
           (pki.getAlgorithmParameters() == null)) {
          PublicKeyInfo tmp = new PublicKeyInfo(workingPublicKey.getEncoded());
          pki.setAlgorithmParameters(tmp.getAlgorithmParameters());
        }
        workingPublicKey = pki.getPublicKey();
      } catch(Exception ex) {
        throw new PublicKeyInfoFailException("PublicKey(X.509 format) key fails. : " + ex.getMessage());
      }
    } else {
      workingPublicKey = certificate.getPublicKey();
    }

    // 4. Process policy tree.
    HashMap userPolicySets = pathContext.getPolicyMap();
    if((policyNodes != null) && (userPolicySets != null)) {
      boolean valid = false;

      PolicyNode cur = null;
      PolicyNode parent = null;
      if(userPolicySets.get(PolicyInfo.anyPolicyId) != null) {
        // 사용자 정책 집합에 anyPolicy 가 설정된 경우.
        HashSet newNodes = (HashSet) policyNodes.clone();
      }
	  else {
        // 사용자 정책 집합에 anyPolicy 가 설정되지 않은 경우.

        // --------------------------------------------------------------
        // 1) anyPolicy 노드 아래의 정책 노드로 map 구성, 허용되지 않은 정책 노드는 제거
        // --------------------------------------------------------------
        HashMap anyPolicyNodes = new HashMap();

        for(Iterator nitr = policyNodes.iterator(); nitr.hasNext(); ) {
          PolicyNode node = (PolicyNode) nitr.next();

          parent = node.getParent();
          while(parent != null) {
            if(parent.hasValidPolicy(PolicyInfo.anyPolicyId)) {// any-policy 가 검색되는 경우 policy set map 구성
              anyPolicyNodes.put(node.getPolicyInfo().getPolicyId(), node);
              ASN1OID oid = node.getPolicyInfo().getPolicyId();
              valid = false;
              if(oid.equals(PolicyInfo.anyPolicyId) || (userPolicySets.get(oid) != null)) {
                valid = true;
              }
              if(!valid) {
                nitr.remove();
                break;
              }
            }
            node = parent;
            parent = parent.getParent();
          }
        }

        // --------------------------------------------------------------
        // 2) map 과 set 간 비교
        // --------------------------------------------------------------
        // Get keys(which is not exist in anyPolicyNodes) from userPolicySets
        HashSet keys = new HashSet();
        for(Iterator mitr = userPolicySets.keySet().iterator(); mitr.hasNext(); ) {
          ASN1OID oid = (ASN1OID) mitr.next();
          if(!anyPolicyNodes.containsKey(oid)) {
            keys.add(oid);
          }
        }
        // ------------------------------------------------------------------------
        // 3) 누락된 정책마다 any-policy 노드의 부모 아래에 노드를 추가한다.
        // ------------------------------------------------------------------------
        HashSet addedNodes = new HashSet();
        for(Iterator nitr = policyNodes.iterator(); nitr.hasNext(); ) {
          PolicyNode node = (PolicyNode) nitr.next();
          if(node.hasValidPolicy(PolicyInfo.anyPolicyId)) {// 유효 정책 = any-policy 인 경우
            if(userPolicySets.get(PolicyInfo.anyPolicyId) == null) {
              for(Iterator itr = keys.iterator(); itr.hasNext(); ) {
                ASN1OID oid = (ASN1OID) itr.next();
                cur = new PolicyNode();
                PolicyInfo pinfo = new PolicyInfo(oid);
                for(Enumeration e = node.getPolicyInfo().getQualifiers(); e.hasMoreElements(); ) {
                  pinfo.addQualifier((PolicyQualifier) e.nextElement());
                }
                cur.setPolicyInfo(pinfo);
                cur.setCritical(node.isCritical());
                cur.addExpectedPolicy(oid);
                cur.setParent(node.getParent());
                node.getParent().addChild(cur);
                addedNodes.add(cur);
              }
              nitr.remove(); // Policy nodes 목록에서 any-policy 노드 제거.
            }
          }
        }
        policyNodes.addAll(addedNodes);
      }
    }

    // 5. If  leaf node is deleted, ...
    if((policyNodes != null) && (policyNodes.size() <= 0)) {
      policyNodes = null;
    }

    // 6. Check for explicit_policy.
    if(explicitPolicyRequired && (explicitPolicyCount <= 0) && (policyNodes == null)) {
      throw new ExplicitPolicyRequiredException("explicit_policy is required, but valid policy set is null.");
    }
  }

 /**
  * inhibit-any-policy 변수를 설정한다.
  * @param inhibitAnyPolicyCount inhibit-any-policy 변수.
  */
  protected void setInhibitAnyPolicyCount(int inhibitAnyPolicyCount) {
    this.inhibitAnyPolicyCount = inhibitAnyPolicyCount;
  }

 /**
  * 체인상의 단일 인증서를 검증한다.
  * @param other 이전 엔트리.
  * @exception CertSigVerifyFailException 서명 검증 실패의 담당.
  * @exception CertTimeVerifyFailException 인증서 시간이 현재 시간을 충족하지 못할 때 발생한다. (만료 ...)
  * @exception CertRevokedException 인증서가 폐지되었을 경우에 발생한다.
  * @exception UndeterminedCertStatusException 인증서 폐지 여부를 판단할 수 없을 때 발생한다.
  * @exception IssuerNotMatchedException 발급자 이름이 일치하지 않을 때 발생한다.
  * @exception NameConstraintsViolationException 이름 제한을 위배할 때 발생한다.
  * @exception ExplicitPolicyRequiredException explicit_policy 값이 요구된 경우에 표시된 정책들이 모두 없어질 경우에 발생한다.
  * @exception PathValidateException 검증 관련 오류 발생시 유발된다.
  */
  public void verifyCertificate(CertChainEntry other) throws PathValidateException, CloneNotSupportedException {
    initializeFrom(other);

    if(certificate == null) {
      throw new PathValidateException("Cert is null");
    }
    // 1. Signature Validate
    try {
    	INISAFECore.log(INISAFECore.LOG_DEBUG, "현재 검증 하는 인증서 dn: " + certificate.getSubjectDN().toString());
    	if(pathContext.getTrustAnchorName().equals("1")){
    		INISAFECore.log(INISAFECore.LOG_DEBUG, "인증서 검증 시 HSM(nCipher)을 사용합니다.");
        	if(certificate.isSelfIssued()) {
                if(!this.trustedRootSignatureVerified){
                	INISAFECore.log(INISAFECore.LOG_DEBUG, "최상위 인증서 서명 검증을 수행합니다.");
            		if(!this.verifySignature(certificate.getTBSCertificate(), certificate.getSignature(), certificate.getSigAlgName(), certificate.getPublicKey(), "nCipherKM")){
        				INISAFECore.log(INISAFECore.LOG_ERROR, "최상위 인증서 서명 검증 중 오류가 발생했습니다.");
        				throw new PathValidateException("an error occurred during the root certificate signature validation .");
        			}
            		else{
                      this.trustedRootSignatureVerified = true;
            		}
            	}
        	}
        	else{
        		if(!this.verifySignature(certificate.getTBSCertificate(), certificate.getSignature(), certificate.getSigAlgName(), workingPublicKey, "nCipherKM")){
    				INISAFECore.log(INISAFECore.LOG_ERROR, "인증서 서명 검증 중 오류가 발생했습니다. Certificate SubjectDN=[" + certificate.getSubjectDN().toString() + "]");
    				throw new PathValidateException("an error occurred during the certificate signature validation. Certificate SubjectDN=[" + certificate.getSubjectDN().toString() + "]");
    			}
        	}
    	}
    	else{
        	if(certificate.isSelfIssued()) {
                // Check If Trust Anchor Signature Verify was Processed
                if(!this.trustedRootSignatureVerified){
                	INISAFECore.log(INISAFECore.LOG_DEBUG, "최상위 인증서 서명 검증을 수행합니다.");
                  certificate.verify(certificate.getPublicKey());
                  this.trustedRootSignatureVerified = true;
                }
        	}
    		else {
    			certificate.verify(workingPublicKey);
    		}
    	}
    } catch(InvalidKeyException ex) {
      Debug.logException(ex);
      throw new CertSigVerifyFailException(ex);
    } catch(CertificateException ex) {
      Debug.logException(ex);
      throw new CertSigVerifyFailException(ex);
    } catch(NoSuchAlgorithmException ex) {
      Debug.logException(ex);
      throw new CertSigVerifyFailException(ex);
    } catch(NoSuchProviderException ex) {
      Debug.logException(ex);
      throw new CertSigVerifyFailException(ex);
    } catch(SignatureException ex) {
      Debug.logException(ex);
      throw new CertSigVerifyFailException(ex);
    }
    
    // 2. Time Validate
    Date currentTime = null;
    
    if(INISAFECore.isTimeOffsetUsed()) {
  	  long timeoffsetAdded = INISAFECore.getTimeOffset();
  	  
  	  currentTime = new Date(System.currentTimeMillis() + timeoffsetAdded);
    } else {
      currentTime = pathContext.getValidationTime();
    }
    
    Date notBefore = certificate.getNotBefore();
    Date notAfter = certificate.getNotAfter();    
    if(currentTime.before(notBefore)) {
      throw new CertTimeVerifyFailException("Certificate is not valid yet.");
    }
    if(currentTime.after(notAfter)) {
      INISAFECore.log(INISAFECore.LOG_DEBUG, "========================================");
      INISAFECore.log(INISAFECore.LOG_DEBUG, "cert: " + certificate);
      INISAFECore.log(INISAFECore.LOG_DEBUG, "currentTime: " + currentTime);
      INISAFECore.log(INISAFECore.LOG_DEBUG, "notAfter: " + notAfter);
      INISAFECore.log(INISAFECore.LOG_DEBUG, "========================================");
      
      throw new CertTimeVerifyFailException("Certificate is expired.");
    }

    // 3. CRL Validate
    if(pathContext.isRevocationChecked()) {
      CertStatusManager csm = pathContext.getStatusManager();
      csm.setCertificate(certificate);
      try {
        if(!csm.checkStatus()) {    // If the certificate is revoked, exception is thrown.
          throw new CertRevokedException("Certificate is revoked.");
        }
      } catch(UndeterminedCertStatusException ex) {
        Debug.logException(ex);
        if(!pathContext.isUndeterminedStatusAllowed()) {
          throw ex;
        }
      } catch(Exception ex) {
        Debug.logException(ex);

        if (ex instanceof CertRevokedException) {
          throw (PathValidateException) ex;
        }
        if(!pathContext.isUndeterminedStatusAllowed()) {
          throw new UndeterminedCertStatusException(ex);
        }
      }
    }

    // 발급자 이름이 현재 단계의 발급자 이름과 일치해야 한다.
    if(!workingIssuerName.equals(certificate.getIssuerDN())) {
      throw new IssuerNotMatchedException("Issuer not matched.");
    }

    // 4. Name Constraints Validate
    // Checked for certificates that are not self-issued and for the last certificate of the path.
    if(!certificate.isSelfIssued() || (this.certDepth == pathContext.getCertificates().length)) {
      boolean namePermitted = false;

      Name name = new Name(certificate.getSubjectDN().getName());
      byte[] san = certificate.getExtensionValue(SubjectAltName.oid8);
      SubjectAltName sans = null;
      if(san != null) {
        try {
          sans = new SubjectAltName(san);
        } catch(ASN1Exception ex) {
          Debug.logException(ex);
          throw new PathValidateException("Subject Alternative Name extension cannot be parsed.");
        }
      }

      // For Superior node : SubTrees
      if(permittedSubtrees == null) {
        throw new PathValidateException("permittedSubTrees is null");
      }
      // compare(): 0 or 1 when the name lies within the subtree, -1 when the subtree does not apply.
      if(name.isEmpty()) {
        namePermitted = true;
      } else {
        for(int i = 0; i < permittedSubtrees.size(); i++) {
          GeneralName gn = permittedSubtrees.getName(i);
          int comparison = name.compare(gn.getName());
          if((comparison == 0) || (comparison == 1)) {
            namePermitted = true;
          } else if(comparison != -1) {
            // GeneralName type is different with Name type.
            if(gn.getType() != name.getType()) {
              namePermitted = false;
              break;
            }
          }
        }
      }
      boolean altNamesPermitted;
      if(sans != null) {
        altNamesPermitted = false;
        for(Enumeration e = sans.getNames(); e.hasMoreElements();) {
          GeneralName altName = (GeneralName) e.nextElement();
          if(altName.isEmpty()) {
            altNamesPermitted = true;
            continue;
          }
          // These name types are not checked against the permitted subtrees.
          if((altName.getType() == 8) ||
              (altName.getType() == 3) ||
              (altName.getType() == 5) ||
              (altName.getType() == 0)) {
            altNamesPermitted = true;
            continue;
          }

          for(int i = 0; i < permittedSubtrees.size(); i++) {
            GeneralName gn = permittedSubtrees.getName(i);
            int comparison = altName.getName().compare(gn.getName());
            if((comparison == 0) || (comparison == 1)) {
              altNamesPermitted = true;
            } else if(comparison != -1) {
              // GeneralName type is different with Name type.
              if(gn.getType() != altName.getType()) {
                altNamesPermitted = false;
                break;
              }
            }
          }
          if(!altNamesPermitted) break;
        }
      } else {
        altNamesPermitted = true;
      }
      if(!namePermitted) {
        throw new NameConstraintsViolationException("Subject Name violates name constraints. (Not exist in permitted names.)");
      }
      if(!altNamesPermitted) {
        throw new NameConstraintsViolationException("Subject Alternative Name violates name constraints. (Not exist in permitted names.)");
      }

      // For Excluded SubTrees
      if(excludedSubtrees == null) {
        throw new PathValidateException("excludedSubTrees is null");
      }
      for(int i = 0; i < excludedSubtrees.size(); i++) {
        GeneralName gn = excludedSubtrees.getName(i);
        int comparison = name.compare(gn.getName());
        if((comparison == 0) || (comparison == 1)) {
          throw new NameConstraintsViolationException("Subject Name violates name constraints. (Exist in excluded names.)");
        }
        if(sans != null) {
          for(Enumeration e = sans.getNames(); e.hasMoreElements(); ) {
            GeneralName altName = (GeneralName) e.nextElement();
            int comp = altName.getName().compare(gn.getName());
            if((comp != -1) && ((comp == 0) || (comp == 1))) {
              throw new NameConstraintsViolationException("Subject Alternative Name violates name constraints. (Exist in excluded names.)");
            }
          }
        }
      }
    }

    // 정책관련 처리 영역
    policyNodes = new HashSet();

    HashSet parentNodes = other.getPolicyNodes();
    // ---------------------------------------
    // 이전 단계의 policy nodes 를 부모 노드로 사용한다.
    // ---------------------------------------
    if(parentNodes != null) { // 이전 단계의 정책 노드가 null 이면 정책처리 수행 안함
      CertificatePolicies policies = null;
      try {
        byte[] val = certificate.getExtensionValue(CertificatePolicies.CERTIFICATE_POLICIES_OID);
        if(val != null) {
          policies = new CertificatePolicies(val);
          this.explicitPolicyRequired = true;
        } else {
          explicitPolicyRequired = false;
        }
      } catch(ASN1Exception ex) {
        Debug.logException(ex);
      }

      if(policies == null) {
        policyNodes = null;
      } else {
        Enumeration enums = policies.getPolicies();
        while(enums.hasMoreElements()) {
          PolicyInfo currentPolicy = (PolicyInfo) enums.nextElement();
          if(currentPolicy.isAnyPolicy()){ // policy is any-policy
            // Only when inhibit_any_policy allows it or for a self-issued certificate inside the path.
            if((other.getInhibitAnyPolicyCount() > 0) ||
               (this.certDepth < pathContext.getCertificates().length) &&
               certificate.isSelfIssued()) {
              addAnyPolicyChildren(parentNodes, currentPolicy, policies.isCritical());
            }
          }
          else { // policy is user defined.
            addMatchingPolicyChildren(parentNodes, currentPolicy, policies.isCritical());
          }
        }
      }
    } else {
      policyNodes = null;
    }

    // 5. An empty policy set becomes null.
    if(policyNodes != null) {
      if(policyNodes.size() <= 0) policyNodes = null;
    }

    // 6. Check for explicit_policy.
    if(explicitPolicyRequired && (explicitPolicyCount <= 0) && (policyNodes == null)) {
      throw new ExplicitPolicyRequiredException("explicit_policy is required, but valid policy set is null.");
    }
  }

 /**
  * 이어지는 단계 발급자의 제한 그룹 중 허용된 이름 공간을 설정한다.
  * @param subtrees <b>permitted</b> 하다고 인정되는 도메인 <b>이름</b>이 결정된 그룹.
  */
  protected void setPermittedSubtrees(GeneralSubTrees subtrees) {
    this.permittedSubtrees = subtrees;
  }

 /**
  * 현재 처리단계의 인증서를 반환한다.
  * @return 현재 처리단계의 인증서.
  */
  protected X509Certificate getCertificate() {
    return this.certificate;
  }

 /**
  * 최대 경로 길이 값을 설정한다.
  * @param maxPathLength 경로 길이 값.
  */
  protected void setMaxPathLength(int maxPathLength) {
    this.maxPathLength = maxPathLength;
  }

 /**
  * 제외하는 이름 공간 그룹을 반환한다.
  * @return 제외하는 이름 공간 그룹.
  */
  protected GeneralSubTrees getExcludedSubtrees() {
    return this.excludedSubtrees;
  }

 /**
  * 정책 매핑 값을 설정한다.
  * @param policyMappingCount 정책 매핑 값.
  */
  protected void setPolicyMappingCount(int policyMappingCount) {
    this.policyMappingCount = policyMappingCount;
  }

 /**
  * 설정된 명시적 정책 값을 반환한다.
  * @return 설정된 명시적 정책 값.
  */
  protected int getExplicitPolicyCount() {
    return this.explicitPolicyCount;
  }

 /**
  * inhibit any policy 값을 반환한다.
  * @return inhibit any policy 값.
  */
  protected int getInhibitAnyPolicyCount() {
    return this.inhibitAnyPolicyCount;
  }

 /**
  * 최대 경로 길이 값을 반환한다.
  * @return 최대 경로 길이 값.
  */
  protected int getMaxPathLength() {
    return this.maxPathLength;
  }

 /**
  * 이어지는 단계 발급자의 제한 그룹 중 허용된 이름 공간을 반환한다.
  * @return <b>permitted</b> 하다고 인정되는 도메인 <b>이름</b>이 결정된 그룹.
  */
  protected GeneralSubTrees getPermittedSubtrees() {
    return this.permittedSubtrees;
  }

 /**
  * 정책 매핑 값을 반환한다.
  * @return 정책 매핑 값.
  */
  protected int getPolicyMappingCount() {
    return this.policyMappingCount;
  }

  /**
   * 새로 계산되어 유효한 정책(valid_policy_set)을 반환한다.
   *
   * @return 유효한 정책 집합.
   */
  protected HashSet getPolicyNodes() {
    return this.policyNodes;
  }

 /**
  * 현재 단계의 발급자 이름을 반환한다.
  * @return 현재 단계의 발급자 이름.
  */
  protected Name getWorkingIssuerName() {
    return this.workingIssuerName;
  }

 /**
  * 현 단계 공개키를 반환한다.
  * @return 현 단계 공개키.
  */
  protected PublicKey getWorkingPublicKey() {
      return this.workingPublicKey;
  }

 /**
  * 현재 단계의 공개키 알고리즘을 반환한다.
  * @return 현재 단계의 공개키 알고리즘.
  */
  protected AlgorithmID getAlgorithm() {
    return this.algorithm;
  }

 /**
  * 현재 처리단계의 공개키 알고리즘 파라메타 값을 반환한다.
  * @return 현재 처리단계의 공개키 알고리즘 파라메타 값.
  */
  protected AlgorithmParameters getAlgorithmParameters() {
    return this.algorithmParameters;
  }

  /**
   * 객체의 정보를 문자열로 반환하다
   *
   * @return 인증서 경로 엔트리에 대한 정보 문자열.
   */
  @Override
  public String toString() {
    StringBuffer buf = new StringBuffer();

    buf.append("PermittedSubtrees : \n");
    if(this.permittedSubtrees != null)
      this.permittedSubtrees.appendTo(buf, 1);
    buf.append("ExcludedSubtrees : \n");
    if(this.excludedSubtrees != null)
      this.excludedSubtrees.appendTo(buf, 1);
    buf.append("Explicit Policy : ");
    buf.append(this.explicitPolicyCount);
    buf.append("\n");
    buf.append("Policy Mapping : ");
    buf.append(this.policyMappingCount);
    buf.append("\n");
    buf.append("Inhibit Any-Policy : ");
    buf.append(this.inhibitAnyPolicyCount);
    buf.append("\n");
    buf.append("Max Path Length : ");
    buf.append(this.maxPathLength);
    buf.append("\n");
    buf.append("Valid Policy Nodes : \n");
    if(this.policyNodes != null) {
      for(Iterator itr = this.policyNodes.iterator(); itr.hasNext(); ) {
        buf.append(((PolicyNode)itr.next()).toString(1));
        buf.append("\n");
      }
    }
    buf.append("Working Issuer Name : ");
    if(this.workingIssuerName != null)
      buf.append(this.workingIssuerName.formatName(true));
    buf.append("\n");
    buf.append("Working PublicKey : \n");
    if(this.workingPublicKey != null)
      buf.append(Hex.toHexString(this.workingPublicKey.getEncoded()));
    buf.append("\n");
    buf.append("Working PublicKey Algorithm : \n");
    if(this.algorithm != null)
      buf.append(this.algorithm.toString());
    buf.append("\n");
    buf.append("Working PublicKey Parameters : \n");
    if(this.algorithmParameters != null)
      buf.append(this.algorithmParameters.toString());
    buf.append("\n");
    buf.append("Current Certificate : \n");
    if(this.certificate != null)
      buf.append(this.certificate.toString());

    return buf.toString();
  }
}

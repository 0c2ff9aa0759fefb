/*
 * Gives each service name a numeric code from 1 to 10 and finds an entry from its service name. A
 * nested class repeats the same names as compile-time string constants.
 */
package br.edu.welvorix.lased.daf.utils.types;

public enum ServiceTypes {
	DAF_REGISTRO ("DAFRegistroDispositivo", 1),
	DAF_REMOCAO ("DAFRemocaoRegistro", 2),
	DAF_CERTIFICADO ("DAFAtualizacaoCertificado", 3),
	DAF_AUTORIZACAO ("DAFResultadoAutorizacao", 4),
	DAF_CONSULTA ("DAFConsultaSB", 5),
	DAF_CONSULTA_DISP ("DAFConsultaDispositivo", 6),
	DAF_EXTRAVIO ("DAFAvisoExtravio", 7),
	DAF_CHAVE_PAF ("DAFSolicitarChavePAF", 8),
	DAF_MODO_OPERACAO ("DAFAlteracaoModoOperacao", 9),
	DAF_INFORMA("DAFInformaCertificado", 10);

	public final String servico;
	/**
	 * Codes are set explicitly, not taken from ordinal(): DAF_REGISTRO has ordinal 0 but codigo 1.
	 */
	public final int codigo;
	
	private ServiceTypes(String s, int c) {
		servico = s;
		codigo = c;
	}
	
	/**
	 * Compares against servico exactly, case included. Null throws NullPointerException, and an
	 * unknown name throws IllegalArgumentException.
	 */
	public static ServiceTypes getByName(String name) {
		for (ServiceTypes st : values()) {
			if (name.equals(st.servico))
				return st;
		}
		
		throw new IllegalArgumentException("Nome do serviço inválido");
	}
	
	/**
	 * These strings must stay equal to the servico values above, since no code ties the two
	 * together.
	 */
	public static class ConstantsServicos {
		public static final String DAF_REGISTRO_DISPOSITIVO = "DAFRegistroDispositivo";
		public static final String DAF_REMOCAO_REGISTRO = "DAFRemocaoRegistro";
		public static final String DAF_ATUALIZACAO_CERTIFICADO = "DAFAtualizacaoCertificado";
		public static final String DAF_RESULTADO_AUTORIZACAO = "DAFResultadoAutorizacao";
		public static final String DAF_CONSULTA_SB = "DAFConsultaSB";
		public static final String DAF_CONSULTA_DISPOSITIVO = "DAFConsultaDispositivo";
		public static final String DAF_AVISO_EXTRAVIO = "DAFAvisoExtravio";
		public static final String DAF_SOLICITAR_CHAVE_PAF = "DAFSolicitarChavePAF";
		public static final String DAF_ALTERAR_MODO_OPERACAO = "DAFAlteracaoModoOperacao";
		public static final String DAF_INFORMA_CERTIFICADO = "DAFInformaCertificado";
	}
	
}

// Stand-in for the portal's servers (api-user.portal.example, feed.portal.example and the media
// hosts), used by the tests and the start, not the real service.
//
// Routes of api-user.portal.example: tokens, users, meetings, subscriptions, videos, documents,
// speakers, companies, likes, hits, the log and the feedback questionnaires. Every call is a POST
// with a JSON body, except upload-profile-picture (multipart). The answers follow what the app's
// parsers read (VolleyRequest, the model classes and the screens).
'use strict';

const crypto = require('crypto');
const store = require('./store');

const { ymd, hms } = store;
const newToken = () => crypto.randomBytes(24).toString('hex');

const reply = (json, status = 200) => ({ status, json });
const fail = (status, message) => reply({ error: true, message }, status);

/** The value of "Bearer <token>" in a header, or null. */
function bearer(header) {
    const m = /^Bearer\s+(\S+)$/i.exec(header || '');
    return m ? m[1] : null;
}

const toArray = (x) => (Array.isArray(x) ? x : x === undefined || x === null || x === '' ? [] : [x]);
const norm = (s) => String(s || '').trim().toLowerCase();

/** True when the search text is empty or found (case-insensitively) in one of the texts. */
function matches(query, texts) {
    const q = norm(query);
    return !q || texts.some((t) => norm(t).includes(q));
}

/** The text of a { IT, EN } object in the language code, falling back to Italian. */
function loc(value, lang) {
    if (value === undefined || value === null) return '';
    if (typeof value === 'string') return value;
    return value[lang] !== undefined ? value[lang] : value.IT;
}

/** The language code the app asked for under lingua.application ("IT", "EN"; others fall back to IT). */
function langOf(body) {
    const code = String((body.lingua && body.lingua.application) || 'IT').toUpperCase();
    return code === 'EN' ? 'EN' : 'IT';
}

/** Page `page` (1-based) of `per_page` rows; a page past the end is empty. */
function pageOf(list, body, defaultPerPage) {
    const page = Math.max(1, parseInt(body.page, 10) || 1);
    const perPage = Math.max(1, parseInt(body.per_page, 10) || defaultPerPage);
    return list.slice((page - 1) * perPage, page * perPage);
}

module.exports = function apiUser(state) {
    // -----------------------------------------------------------------------------------------
    // People
    // -----------------------------------------------------------------------------------------

    const userByUsername = (username) =>
        [...state.people.values()].find((p) => p.username && p.username === norm(username)) || null;

    /**
     * The person the request is made for, from the persona_id that LogHelper.addDefaultParameters
     * (or the request itself) puts in the body. The guest ids and unknown ids are the anonymous
     * account: no subscriptions, no likes.
     */
    function caller(body) {
        const p = state.people.get(String(body.persona_id || ''));
        return p && p.persona_id !== state.guestPersonaId ? p : null;
    }

    /** True when the header userAuthToken carries a session token issued to this username. */
    const sessionOf = (req, person) => state.tokens.user.get(bearer(req.headers.userauthtoken)) === person.username;

    function profileJson(p) {
        return {
            persona_id: p.persona_id, incarico_id_fk: p.incarico_id, contratto_id_fk: p.contratto_id,
            nome: p.nome, cognome: p.cognome, azienda: p.azienda, ruolo_aziendale: p.ruolo_aziendale,
            cell: p.cell, centralino: p.centralino || '', email_principale: p.email_principale,
            email_visibile: p.email_visibile, cellulare_visibile: p.cellulare_visibile,
            webinar: p.webinar, newsletter_note: p.newsletter_note, newsletter_semestrale: p.newsletter_semestrale,
            newsletter_ondemand: p.newsletter_ondemand, disclaimer: p.disclaimer,
            immagini: p.immagini || '0', detenzione_immagini: p.detenzione_immagini || '0',
            foto: p.foto, contratto_attivo: p.contratto_attivo, data_scadenza: p.data_scadenza, roles: p.roles || [],
        };
    }

    /** A person as the participant and network lists show it: phone and e-mail only when shown. */
    function networkPersonJson(p) {
        const j = { nome: p.nome, cognome: p.cognome, azienda: p.azienda, ruolo_aziendale: p.ruolo_aziendale,
            cellulare_visibile: p.cellulare_visibile === '1' ? '1' : '0', email_visibile: p.email_visibile === '1' ? '1' : '0' };
        if (j.cellulare_visibile === '1') j.cell = p.cell;
        if (j.email_visibile === '1') j.email_principale = p.email_principale;
        return j;
    }

    // -----------------------------------------------------------------------------------------
    // Meetings
    // -----------------------------------------------------------------------------------------

    const isWebinar = (m) => m.tipo === '2' || m.tipo === '7';
    const isFuture = (m) => m.end.getTime() >= Date.now();
    const subscriptionOpen = (m) => m.iscrizione !== false && m.start.getTime() > Date.now();
    const topLevel = () => [...state.meetings.values()].filter((m) => !m.father);
    const byStart = (a, b) => a.start - b.start || Number(a.id) - Number(b.id);

    const participation = (pid, eventId) => state.participations.find((p) => p.persona_id === pid && p.event_id === eventId);
    const stateOf = (pid, eventId) => (participation(pid, eventId) || {}).stato || '';

    /** The state shown on a meeting: its own, or for a father its son's (subscribed wins over attended). */
    function userState(m, pid) {
        if (!pid) return '';
        const own = stateOf(pid, m.id);
        if (own) return own;
        const sons = m.sons.map((s) => stateOf(pid, s.id)).filter(Boolean);
        return sons.find((s) => s === '1' || s === '4') || sons[0] || '';
    }

    /** True when the person has one of the states on the meeting or on one of its sons. */
    const hasState = (m, pid, states) => !!pid && [m, ...m.sons].some((x) => states.includes(stateOf(pid, x.id)));

    /** Seats left: capacity minus the subscribed people and their guests; a father sums its sons. */
    function seatsLeft(m) {
        if (m.sons.length) return m.sons.reduce((n, s) => n + seatsLeft(s), 0);
        const taken = state.participations.filter((p) => p.event_id === m.id && p.stato === '1')
            .reduce((n, p) => n + 1 + (p.ospiti || 0), 0);
        return Math.max(0, (m.posti || 0) - taken);
    }

    const feedbackSent = (person, m) => !!person && state.feedbackAnswers.has(`${person.incarico_id}|${m.id}`);

    function speakerOfMeeting(speakerId, m, index) {
        const s = state.speakers.get(speakerId);
        return {
            foto: s.foto, cognome: s.cognome, event_speaker_id: `${m.id}${String(index + 1).padStart(2, '0')}`,
            persona_id: s.persona_id, stato_relatore: '1', nome: s.nome, IT: s.IT, EN: s.EN,
        };
    }

    /**
     * One meeting as MeetingModel.createMeeting reads it. Booleans are JSON booleans (getBoolean),
     * numbers the app parses are decimal strings. A son carries "tipo_evento" as an object, a top
     * level meeting as an array, and a father needs at least two entries (the app reads [1]).
     */
    function meetingJson(m, person, lang, asSon = false) {
        const pid = person ? person.persona_id : null;
        const st = userState(m, pid);
        const webinar = isWebinar(m);
        const j = {
            event_id: m.id,
            servizio: m.servizio,
            data_da_definire: !!m.date_undefined,
            like: pid && m.likes.includes(pid) ? '1' : '0',
            event_date_time: String(Math.floor(m.start.getTime() / 1000)),
            // "partecipato": "1" attended, "4" waiting list; the app counts both as subscribed.
            partecipato: st === '3' ? '1' : st === '4' ? '4' : '0',
            stato_partecipante: st || '0',
            feedback: feedbackSent(person, m) ? '1' : '0',
            item_date: m.published,
            start_date: ymd(m.start), start_time: hms(m.start),
            end_date: ymd(m.end), end_time: hms(m.end),
            is_webinar: webinar,
            description: loc(m.description, lang),
            title: loc(m.title, lang),
            note_titolo: loc(m.note_titolo, lang),
            photo: m.photo,
            relatori: m.relatori.map((sid, i) => speakerOfMeeting(sid, m, i)),
            programma_evento: m.programma.map((p, i) => ({
                event_program_id: `${m.id}${String(i + 1).padStart(2, '0')}`, tipo: p.tipo, luogo: p.luogo,
                IT: { title: p.IT }, EN: { title: p.EN }, event_date: ymd(m.start), from_time: p.from, to_time: p.to,
            })),
            iscrizione: subscriptionOpen(m),
            padre: m.sons.length > 0,
            max_new_subscriber: String(seatsLeft(m)),
        };
        if (!asSon) j.id = m.id;
        if (webinar) {
            j.url_rewrited = m.url_rewrited;
            j.link_autologin = m.link_autologin;
        } else {
            j.sede = m.sede;
            j.massimo_ospiti = m.massimo_ospiti || '0';
        }
        if (m.sons.length) j.figli = m.sons.map((s) => meetingJson(s, person, lang, true));
        if (asSon) j.tipo_evento = { event_type_id: m.tipo };
        else j.tipo_evento = [m, ...m.sons].map((x) => ({ event_type_id: x.tipo }));
        return j;
    }

    /** Query, service, type and area filters of the meeting listings; empty arrays mean no filter. */
    function filterMeetings(list, body) {
        const services = toArray(body.servizio);
        const themes = toArray(body.area_tematica).map(Number);
        const regions = toArray(body.area_geografica).map(Number);
        const type = norm(body.tipologia);
        return list.filter((m) => matches(body.query, [m.title.IT, m.title.EN, loc(m.description, 'IT'), loc(m.description, 'EN')])
            && (!services.length || services.includes(m.servizio))
            && (type !== 'live' || !isWebinar(m))
            && (type !== 'webinar' || isWebinar(m))
            && (!themes.length || m.aree_tematiche.some((id) => themes.includes(id)))
            && (!regions.length || m.aree_geografiche.some((id) => regions.includes(id))));
    }

    function areaAggs(list, field, areas) {
        return areas.map((a) => ({ a, n: list.filter((x) => x[field].includes(a.id)).length }))
            .filter(({ n }) => n > 0)
            .map(({ a, n }) => ({ key: a.id, doc_count: n, sub_aggs: [{ key: a.IT, doc_count: n }] }));
    }

    /** Aggregations over the unfiltered set, as the app builds its filter screen from the first answer. */
    function meetingAggs(list) {
        return {
            // Both types are always listed: the filter screen reads the first two entries.
            aggs_tipologia: [
                { key: '0', doc_count: list.filter(isWebinar).length },
                { key: '1', doc_count: list.filter((m) => !isWebinar(m)).length },
            ],
            aggs_tematiche: areaAggs(list, 'aree_tematiche', state.thematicAreas),
            aggs_geografiche: areaAggs(list, 'aree_geografiche', state.geographicAreas),
        };
    }

    function meetingListing(req, base, order, lang = 'IT', defaultPerPage = 20) {
        const person = caller(req.body);
        base.sort(order);
        const filtered = filterMeetings(base, req.body);
        return reply({
            total: filtered.length,
            items: pageOf(filtered, req.body, defaultPerPage).map((m) => meetingJson(m, person, lang)),
            aggs: meetingAggs(base),
        });
    }

    /** The states asked for: "1" (subscribed) also covers the waiting list "4". */
    const statesAsked = (body, fallback) => {
        const s = String(body.stato_partecipante !== undefined ? body.stato_partecipante : fallback);
        return s === '1' ? ['1', '4'] : [s];
    };

    const newestFirst = (a, b) => byStart(b, a);

    const prossimi = (req) => meetingListing(req, topLevel().filter(isFuture), byStart);
    const archivio = (req) => meetingListing(req, topLevel().filter((m) => !isFuture(m)), newestFirst);

    function partecipazioni(req) {
        const pid = (caller(req.body) || {}).persona_id;
        const states = statesAsked(req.body, '3');
        return meetingListing(req, topLevel().filter((m) => hasState(m, pid, states)), newestFirst);
    }

    function iscrizioni(req) {
        const pid = (caller(req.body) || {}).persona_id;
        const states = statesAsked(req.body, '1');
        return meetingListing(req, topLevel().filter((m) => isFuture(m) && hasState(m, pid, states)), byStart);
    }

    /**
     * Two uses: with stato_partecipante, the meetings of My Network (the caller's state since
     * data_da); without, the event suggestions of the feed editor (any date, titles in
     * lingua.application).
     */
    function listing(req) {
        const body = req.body;
        if (body.stato_partecipante !== undefined) {
            const pid = (caller(body) || {}).persona_id;
            const since = String(body.data_da || '0000-00-00');
            const states = statesAsked(body, '3');
            return meetingListing(req, topLevel().filter((m) => ymd(m.start) >= since && hasState(m, pid, states)), newestFirst, 'IT', 10000);
        }
        return meetingListing(req, topLevel(), newestFirst, langOf(body), 1000);
    }

    function singleMeeting(req, id) {
        const m = state.meetings.get(id);
        if (!m) return fail(404, 'Incontro non trovato');
        return reply({ error: false, data: meetingJson(m, caller(req.body), langOf(req.body)) });
    }

    /**
     * Subscribe sets the caller's state on a plain meeting or a son to "1", or to "4" (waiting
     * list) when the seats are gone; a father's sons are exclusive, so a subscription to one son
     * moves it from another. Unsubscribe removes it; both are idempotent. "data" is the message
     * the app shows.
     */
    function subscribe(req) {
        const body = req.body;
        const person = caller(body);
        const m = state.meetings.get(String(body.event_id || ''));
        if (!m) return fail(404, 'Incontro non trovato');
        if (!person) return reply({ error: true, data: 'Accedi per iscriverti agli incontri' });
        if (m.sons.length) return reply({ error: true, data: 'Scegli una delle sessioni dell\'incontro' });
        const current = participation(person.persona_id, m.id);
        if (current && (current.stato === '1' || current.stato === '4')) return reply({ error: false, data: 'Risulti già iscritto a questo incontro' });
        if (!subscriptionOpen(m)) return reply({ error: true, data: 'Le iscrizioni a questo incontro sono chiuse' });
        const guests = parseInt(body.numero_ospiti, 10) || 0;
        const maxGuests = isWebinar(m) || m.father ? 0 : parseInt(m.massimo_ospiti, 10) || 0;
        if (guests < 0 || guests > maxGuests) return reply({ error: true, data: `Puoi portare al massimo ${maxGuests} ospiti` });

        if (m.father) {
            const siblings = new Set(state.meetings.get(m.father).sons.map((s) => s.id));
            state.participations = state.participations.filter((p) => !(p.persona_id === person.persona_id
                && siblings.has(p.event_id) && (p.stato === '1' || p.stato === '4')));
        }
        const stato = seatsLeft(m) >= 1 + guests ? '1' : '4';
        state.participations = state.participations.filter((p) => !(p.persona_id === person.persona_id && p.event_id === m.id));
        state.participations.push({ persona_id: person.persona_id, event_id: m.id, stato, ospiti: guests });
        return reply({ error: false, data: stato === '1' ? 'Iscrizione effettuata' : 'Posti esauriti: sei in lista d\'attesa' });
    }

    function unsubscribe(req) {
        const body = req.body;
        const person = caller(body);
        const m = state.meetings.get(String(body.event_id || ''));
        if (!m) return fail(404, 'Incontro non trovato');
        if (!person) return reply({ error: true, data: 'Accedi per gestire le iscrizioni' });
        if (!(person.roles || []).some((r) => norm(r) === 'iscrizione')) return reply({ error: true, data: 'Il tuo profilo non può annullare iscrizioni' });
        const ids = new Set([m.id, ...m.sons.map((s) => s.id)]);
        const before = state.participations.length;
        state.participations = state.participations.filter((p) => !(p.persona_id === person.persona_id
            && ids.has(p.event_id) && (p.stato === '1' || p.stato === '4')));
        return reply({ error: false, data: before === state.participations.length ? 'Non risultavi iscritto' : 'Iscrizione annullata' });
    }

    /**
     * The people whose state on any of the meetings (sons included) is stato_partecipante ("1"
     * subscribed, "3" attended), without the caller, filtered by "search". "result" is an object
     * keyed by persona id.
     */
    function participants(req) {
        const body = req.body;
        const me = (caller(body) || {}).persona_id;
        const ids = new Set();
        for (const id of toArray(body.event_id).map(String)) {
            const m = state.meetings.get(id);
            if (m) [m, ...m.sons].forEach((x) => ids.add(x.id));
        }
        const stato = String(body.stato_partecipante !== undefined ? body.stato_partecipante : '1');
        const result = {};
        for (const p of state.participations) {
            if (!ids.has(p.event_id) || p.stato !== stato || p.persona_id === me) continue;
            const person = state.people.get(p.persona_id);
            if (person && matches(body.search, [`${person.nome} ${person.cognome}`, person.azienda, person.ruolo_aziendale])) {
                result[person.persona_id] = networkPersonJson(person);
            }
        }
        return reply({ error: false, result });
    }

    // -----------------------------------------------------------------------------------------
    // Documents and videos
    // -----------------------------------------------------------------------------------------

    const authorNames = (ids) => ids.map((id) => state.speakers.get(id)).filter(Boolean);
    const sessionsOf = (ids) => ids.map((id) => state.meetings.get(id)).filter(Boolean)
        .map((m) => ({ event_id: m.id, title: loc(m.title, 'IT') }));

    /** A document as DocumentModel.createModel reads it; "id" (an integer) serves the suggestions. */
    function docJson(d, person) {
        const j = {
            doc_id: d.doc_id, id: Number(d.doc_id), title: d.title,
            like: person && d.likes.includes(person.persona_id) ? '1' : '0',
            hits: String(d.hits), item_date: d.published, publish_date: d.published, lingua: d.lingua,
            documento: d.documento, preview: d.preview, is_external_url: !!d.is_external_url,
            autori: authorNames(d.autori).map((s) => ({ docs_author_id: s.persona_id, nome: s.nome, cognome: s.cognome })),
            docs_sessioni: sessionsOf(d.sessioni),
        };
        if (!d.is_external_url) j.url_pdf_encodato = encodeURIComponent(`https://cdn.portal.example/attachments/${d.documento}`);
        return j;
    }

    /** A video as VideoModel.createModel reads it; file_video_id, video_id and id are the same. */
    function videoJson(v, person) {
        return {
            file_video_id: v.video_id, video_id: v.video_id, id: Number(v.video_id), title: v.title, preview: v.preview,
            hits: String(v.hits), like: person && v.likes.includes(person.persona_id) ? '1' : '0',
            item_date: v.published, lingua: v.lingua,
            autori: authorNames(v.autori).map((s) => ({ nome: s.nome, cognome: s.cognome })),
            video_sessioni: sessionsOf(v.sessioni),
        };
    }

    /**
     * The documents or videos tab (page, lingua.filtro, area_tematica) and the feed editor's
     * suggestions (no page, per_page 1000) share this listing: both read "total" and "items".
     */
    function mediaListing(req, items, toJson) {
        const body = req.body;
        const person = caller(body);
        const language = String((body.lingua && body.lingua.filtro) || '').toUpperCase();
        const themes = toArray(body.area_tematica).map(Number);
        const all = [...items].sort((a, b) => b.published.localeCompare(a.published));
        const filtered = all.filter((x) => matches(body.query, [x.title, ...authorNames(x.autori).map((s) => `${s.nome} ${s.cognome}`)])
            && (!language || x.lingua === language)
            && (!themes.length || x.aree_tematiche.some((id) => themes.includes(id))));
        return reply({
            total: filtered.length,
            items: pageOf(filtered, body, 20).map((x) => toJson(x, person)),
            aggs: {
                // Every language is listed (the filter screen reads the first two entries).
                aggs_lingua: state.languages.map((l) => ({ key: l.code, doc_count: all.filter((x) => x.lingua === l.code).length })),
                aggs_tematiche: areaAggs(all, 'aree_tematiche', state.thematicAreas),
            },
        });
    }

    /** The documents or videos of a meeting session (and of its sons): a top-level JSON array. */
    function sessionItems(req, items, toJson) {
        const m = state.meetings.get(String(req.body.event_id || ''));
        if (!m) return reply([]);
        const ids = [m, ...m.sons].map((x) => x.id);
        const person = caller(req.body);
        return reply([...items].filter((x) => x.sessioni.some((id) => ids.includes(id))).map((x) => toJson(x, person)));
    }

    function singleDoc(req, id) {
        const d = state.docs.get(id);
        if (!d) return fail(404, 'Documento non trovato');
        return reply({ error: false, data: docJson(d, caller(req.body)) });
    }

    /** One video: no error/data wrapper, the arrays "files" and "video_ln" (HomeFeedsFragment, VideoFragment). */
    function singleVideo(req, id) {
        const v = state.videos.get(id);
        if (!v) return fail(404, 'Video non trovato');
        return reply({ files: [{ file_mp4: v.file_mp4 }], video_ln: [{ title: v.title, preview: v.preview, lingua: v.lingua }] });
    }

    const collections = { incontri: state.meetings, videos: state.videos, docs: state.docs };

    /** Sets (not toggles) the like of persona_id on the object. */
    function setLike(req, kind, id) {
        const item = collections[kind].get(id);
        if (!item) return fail(404, 'Elemento non trovato');
        const person = caller(req.body);
        if (!person) return fail(200, 'Accedi per mettere mi piace');
        const value = String(req.body.valore);
        if (value !== '1' && value !== '0') return fail(200, 'Valore non valido');
        item.likes = item.likes.filter((p) => p !== person.persona_id);
        if (value === '1') item.likes.push(person.persona_id);
        return reply({ error: false });
    }

    /** Counts one view of a video or document. */
    function setShow(req, kind, id) {
        const item = collections[kind].get(id);
        if (!item) return fail(404, 'Elemento non trovato');
        item.hits = Number(item.hits) + 1;
        return reply({ error: false, hits: String(item.hits) });
    }

    // -----------------------------------------------------------------------------------------
    // Users
    // -----------------------------------------------------------------------------------------

    function authenticate(req) {
        const person = userByUsername(req.body.username);
        if (!person || typeof req.body.password !== 'string' || req.body.password !== person.password) {
            return fail(401, 'Username o password errati');
        }
        const token = newToken();
        state.tokens.user.set(token, person.username);
        return reply({ error: false, data: { userAuthToken: token } });
    }

    function getProfile(req) {
        const person = userByUsername(req.body.username);
        if (!person) return fail(404, 'Utente non trovato');
        return reply({ error: false, data: profileJson(person) });
    }

    const PROFILE_FLAGS = ['newsletter_note', 'newsletter_ondemand', 'newsletter_semestrale', 'webinar', 'disclaimer',
        'cellulare_visibile', 'email_visibile', 'flag_termini_condizioni', 'flag_privacy'];

    function updateProfile(req) {
        const person = userByUsername(req.body.username);
        if (!person || !sessionOf(req, person)) return fail(401, 'Sessione utente non valida');
        for (const key of PROFILE_FLAGS) {
            const value = req.body[key];
            if (value !== undefined && value !== '0' && value !== '1') return fail(200, `Valore non valido per ${key}`);
        }
        for (const key of PROFILE_FLAGS) if (req.body[key] !== undefined) person[key] = req.body[key];
        return reply({ error: false, data: 'Profilo aggiornato' });
    }

    /** Multipart, answered through OkHttp: always 2xx and a JSON object, failures inside it. */
    async function uploadProfilePicture(req) {
        const form = req.form;
        if (!form) return fail(200, 'Atteso un modulo multipart');
        if (!state.tokens.app.has(bearer(req.headers.authorization))) return fail(200, 'Token applicazione non valido');
        const person = userByUsername(form.get('username'));
        if (!person || !sessionOf(req, person)) return fail(200, 'Sessione utente non valida');
        if (form.get('persona_id') !== person.persona_id) return fail(200, 'persona_id non corrisponde all\'utente');
        const file = form.get('file');
        if (!file || typeof file === 'string') return fail(200, 'Immagine mancante');
        if (!/^image\/(jpeg|png)$/.test(file.type)) return fail(200, 'Formato immagine non supportato');
        const name = `${person.persona_id}_${crypto.randomBytes(6).toString('hex')}.${file.type === 'image/png' ? 'png' : 'jpeg'}`;
        store.putMedia('media.example', `img_persone/${name}`, Buffer.from(await file.arrayBuffer()), file.type);
        person.foto = `img_persone/${name}`;
        return reply({ error: false, data: { file: name } });
    }

    /** The body names the user by the ids of the user stored in the app. */
    function setDisclaimer(req) {
        const body = req.body;
        const person = caller(body);
        if (!person || !person.username) return fail(200, 'Utente non riconosciuto');
        if (body.incarico_id !== undefined && String(body.incarico_id) !== person.incarico_id) return fail(200, 'Incarico non corrisponde');
        if (String(body.informativa) !== '1') return fail(200, 'Informativa non accettata');
        person.disclaimer = '1';
        person.immagini = body.immagini === '1' ? '1' : '0';
        person.detenzione_immagini = body.detenzione_immagini === '1' ? '1' : '0';
        return reply({ error: false });
    }

    // -----------------------------------------------------------------------------------------
    // Speakers, companies, log, feedback, tokens
    // -----------------------------------------------------------------------------------------

    function speaker(req, id) {
        const s = state.speakers.get(id);
        if (!s) return fail(404, 'Relatore non trovato');
        return reply({ error: false, data: { persona_id: s.persona_id, nome: s.nome, cognome: s.cognome, foto: s.foto,
            role: s.IT.role, description: s.IT.description, short_desc: s.IT.short_desc } });
    }

    /** Companies whose contract is running today, searched by name. */
    function companies(req) {
        const now = ymd(store.today);
        const data = state.companies
            .filter((c) => c.start_data <= now && c.end_data >= now && matches(req.body.query, [c.nome, c.nome_intero]))
            .sort((a, b) => a.nome.localeCompare(b.nome))
            .map((c) => ({ azienda_id: c.azienda_id, nome: c.nome, nome_intero: c.nome_intero, contratto_id: c.contratto_id,
                start_data: c.start_data, end_data: c.end_data }));
        return reply({ error: false, data });
    }

    function log(req) {
        if (typeof req.body.azione !== 'string' || !req.body.azione) return fail(400, 'azione mancante');
        state.log.push({ at: new Date().toISOString(), ...req.body });
        return reply({ error: false });
    }

    const formOf = (m) => state.feedbackForms[m.feedback_form || (isWebinar(m) ? 'webinar' : 'standard')];

    /**
     * method "questions": {"result": [[question..., {"Sent": "0"|"1"}]]}, with the answers already
     * sent. method "answers": every non-Text question needs one of its options; "ok" or "ko".
     */
    function feedback(req) {
        const body = req.body;
        const params = body.method === 'answers' ? body.params || {} : body;
        const m = state.meetings.get(String(params.idincontro || ''));
        if (!m) return reply({ result: 'ko', message: 'Incontro non trovato' }, 404);
        const key = `${params.user}|${m.id}`;
        const questions = formOf(m);
        if (body.method === 'questions') {
            const sent = state.feedbackAnswers.get(key);
            const rows = questions.map((q) => (sent && sent[q.id] !== undefined ? { ...q, answer: sent[q.id] } : { ...q }));
            return reply({ result: [[...rows, { Sent: sent ? '1' : '0' }]] });
        }
        if (body.method !== 'answers') return reply({ result: 'ko', message: 'method sconosciuto' }, 400);
        const person = [...state.people.values()].find((p) => p.incarico_id === String(params.user));
        const answers = params.answers && typeof params.answers === 'object' ? params.answers : {};
        if (!person) return reply({ result: 'ko', message: 'Utente non riconosciuto' });
        const stored = {};
        for (const q of questions) {
            const a = answers[q.id];
            if (q.type === 'Text') {
                if (typeof a === 'string' && a.trim()) stored[q.id] = a.trim();
            } else if (!(q.options || []).includes(a)) {
                return reply({ result: 'ko', message: `Risposta mancante o non valida alla domanda ${q.id}` });
            } else {
                stored[q.id] = a;
            }
        }
        state.feedbackAnswers.set(key, stored);
        return reply({ result: 'ok' });
    }

    /** Application tokens, issued to the app itself (LoginHelper), before and without any login. */
    function issueToken(set) {
        return (req) => {
            if (req.body.extranet !== 'sito_ap' || req.body.fonte !== 'app_ap_android') return fail(401, 'Applicazione non riconosciuta');
            const token = newToken();
            set.add(token);
            return reply({ token });
        };
    }

    // -----------------------------------------------------------------------------------------
    // Routing. "auth" is the token set checked in Authorization: Bearer (null: none, the route
    // checks by itself).
    // -----------------------------------------------------------------------------------------

    const A = state.tokens.app;
    const routes = [
        ['/v1/auth/token', issueToken(state.tokens.app), null],
        ['/feedback/token', issueToken(state.tokens.feedback), null],
        ['/feedback', feedback, state.tokens.feedback],
        ['/v1/log', log, A],
        ['/v1/user/authenticate', authenticate, A],
        ['/v1/user/get-profile', getProfile, A],
        ['/v1/user/update', updateProfile, A],
        ['/v1/user/upload-profile-picture', uploadProfilePicture, null],
        ['/v1/user/set-disclaimer', setDisclaimer, A],
        ['/v1/incontri/prossimi', prossimi, A],
        ['/v1/incontri/archivio', archivio, A],
        ['/v1/incontri/partecipazioni', partecipazioni, A],
        ['/v1/incontri/iscrizioni', iscrizioni, A],
        ['/v1/incontri/listing', listing, A],
        ['/v1/iscrizioni/subscribe', subscribe, A],
        ['/v1/iscrizioni/unsubscribe', unsubscribe, A],
        ['/v1/iscrizioni/elenco-iscritti-sessione', participants, A],
        ['/v1/docs/listing', (req) => mediaListing(req, state.docs.values(), docJson), A],
        ['/v1/videos/listing', (req) => mediaListing(req, state.videos.values(), videoJson), A],
        ['/v1/docs/sessione', (req) => sessionItems(req, state.docs.values(), docJson), A],
        ['/v1/videos/sessione', (req) => sessionItems(req, state.videos.values(), videoJson), A],
        ['/v1/contratti/aziende', companies, A],
        [/^\/v1\/(incontri|videos|docs)\/setlikes\/([^/]+)$/, (req, kind, id) => setLike(req, kind, id), A],
        [/^\/v1\/(videos|docs)\/setshow\/([^/]+)$/, (req, kind, id) => setShow(req, kind, id), A],
        [/^\/v1\/incontri\/([^/]+)$/, singleMeeting, A],
        [/^\/v1\/videos\/([^/]+)$/, singleVideo, A],
        [/^\/v1\/docs\/([^/]+)$/, singleDoc, A],
        [/^\/v1\/speakers\/([^/]+)$/, speaker, A],
    ];

    return async function handle(req) {
        if (req.method !== 'POST') return fail(404, 'Risorsa non trovata');
        for (const [pattern, handler, auth] of routes) {
            const match = typeof pattern === 'string' ? (pattern === req.path ? [req.path] : null) : pattern.exec(req.path);
            if (!match) continue;
            if (auth && !auth.has(bearer(req.headers.authorization))) return fail(401, 'Token mancante o non valido');
            if (req.form && handler !== uploadProfilePicture) return fail(400, 'Atteso un corpo JSON');
            return handler(req, ...match.slice(1).map(decodeURIComponent));
        }
        return fail(404, 'Risorsa non trovata');
    };
};
